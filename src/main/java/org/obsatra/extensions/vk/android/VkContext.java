/*
 * Connects the AIR runtime to the VK Android SDK: the runtime gets a table of named functions from
 * getFunctions, and SDK and activity events come back as status events on this context. The first
 * getFunctions call builds everything together: an activity-result listener on the AIR activity
 * wrapper, lifecycle callbacks on the Application, an SDK listener, and the function objects.
 * InitFunction holds that listener for VKSdk.initialize. Of the SDK events, a denied login and a
 * new token are dispatched to ActionScript, and the rest are logged or handled on the native side.
 * dispose removes the two registrations so a later getFunctions can add fresh ones.
 */
package org.obsatra.extensions.vk.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.VkActivityResultCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.google.gson.Gson;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKCaptchaDialog;

import java.util.HashMap;
import java.util.Map;

import org.obsatra.extensions.vk.android.functions.GetFingerprintsFunction;
import org.obsatra.extensions.vk.android.functions.GetTokenFunction;
import org.obsatra.extensions.vk.android.functions.HandleOpenURLFunction;
import org.obsatra.extensions.vk.android.functions.InitFunction;
import org.obsatra.extensions.vk.android.functions.LoginFunction;
import org.obsatra.extensions.vk.android.functions.LogoutFunction;
import org.obsatra.extensions.vk.android.functions.RequestToApiFunction;

public class VkContext extends FREContext {

    /**
     * Debug log shared with the function classes, always under the tag "VkApiAndroid".
     */
    public static void log(final String message) {
        Log.d("VkApiAndroid", message);
    }

    /**
     * Table handed to the runtime; null until the first getFunctions call and again after dispose.
     */
    private Map<String, FREFunction> mFunctionMap;
    /**
     * Built together with the table so that the same instance goes to InitFunction.
     */
    private VKSdkListener mVkSdkListener;
    /**
     * Kept so dispose can remove exactly the listener instance that was added to the wrapper.
     */
    private VkActivityResultCallback mActivityResultCallback;
    /**
     * Kept so dispose can unregister the same callbacks instance from the Application.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public VkContext() {
        super();
    }

    @Override
    public void dispose() {
        // The callbacks are removed, and clearing both fields makes the next getFunctions call build
        // a new table and listener and register its callbacks again.
        AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener(mActivityResultCallback);
        getActivity().getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        mFunctionMap = null;
        mVkSdkListener = null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Map<String, FREFunction> getFunctions() {
        // Building only when the table is null keeps repeated calls from registering the listeners
        // twice.
        if (mFunctionMap == null) {
            final Activity activity = getActivity();
			// Every activity result the AIR wrapper sees goes to VKUIHelper with the activity
			// captured here, not any later one.
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener(mActivityResultCallback = new VkActivityResultCallback() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    log("onActivityResult");
					VKUIHelper.onActivityResult(activity, requestCode, resultCode, data);
				}
			});
            // Registered on the Application, so it fires for every activity in the process; each
            // callback's parameter shadows the captured activity and names the one changing state.
            activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    VKUIHelper.onResume(activity);
                    log("onActivityResumed");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    VKUIHelper.onDestroy(activity);
                }
            });
            mVkSdkListener = new VKSdkListener() {
                @Override
                public void onCaptchaError(VKError captchaError) {
                    log("onCaptchaError");
                    // The SDK's own dialog asks the user to solve the captcha; nothing is sent to
                    // ActionScript.
                    new VKCaptchaDialog(captchaError).show();
                }

                /**
                 * Пользователь отказал в доступе приложению
                 */
                @Override
                public void onAccessDenied(VKError authorizationError) {
                    // Gson encodes the Java string as a quoted JSON string, so the payload is
                    // "login was failed" with its quotes.
                    dispatchStatusEventAsync("vkSdkUserDeniedAccess", new Gson().toJson("login was failed"));
                    log("onAccessDenied " + authorizationError);
                }

                @Override
                public void onAcceptUserToken(VKAccessToken token) {
                	log("onAcceptUserToken " + token);
                    super.onAcceptUserToken(token);
                }

                @Override
                public void onReceiveNewToken(VKAccessToken token) {
                	log("onReceiveNewToken " + token);
                    // Only the token text is passed on, as {"access_token":"..."}; the listener's
                    // default handling still runs afterward.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("access_token", token.accessToken);
                    dispatchStatusEventAsync("vkSdkReceivedNewToken", new Gson().toJson(params));
                    super.onReceiveNewToken(token);
                }

                @Override
                public void onRenewAccessToken(VKAccessToken token) {
                	log("onRenewAccessToken " + token);
                    super.onRenewAccessToken(token);
                }

                @Override
                public void onTokenExpired(VKAccessToken token) {
                	// An expired token is only logged: no event is sent and the default handling
                	// is not called.
                	log("onTokenExpired " + token);
                }
            };

            // Each key is the class's KEY constant, the name ActionScript uses to call it, such as
            // "init" or "authorise".
            mFunctionMap = new HashMap<>();
            mFunctionMap.put(InitFunction.KEY, new InitFunction(mVkSdkListener, getActivity()));
            mFunctionMap.put(LoginFunction.KEY, new LoginFunction());
            mFunctionMap.put(LogoutFunction.KEY, new LogoutFunction());
            mFunctionMap.put(HandleOpenURLFunction.KEY, new HandleOpenURLFunction());
            mFunctionMap.put(RequestToApiFunction.KEY, new RequestToApiFunction());
            mFunctionMap.put(GetTokenFunction.KEY, new GetTokenFunction());
            // The activity serves as the Context whose package fingerprints are computed.
            mFunctionMap.put(GetFingerprintsFunction.KEY, new GetFingerprintsFunction(getActivity()));
        }
        return mFunctionMap;
    }
}
