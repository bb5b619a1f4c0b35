/*
 * Starts an interactive login from ActionScript and reports the outcome through status events on
 * freContext. Scopes come from an optional first-argument array and fall back to a single default
 * scope. The activity is taken from the shared OkApiAndroid.context, not from freContext. If that
 * activity or the SDK instance is missing, OkApiDidNotLogin is sent at once. Otherwise a token
 * listener is registered before requestAuthorization, so success, cancel and error all arrive
 * later through it, and call itself always returns null.
 */
package org.obsatra.extensions.android.ok.functions;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.obsatra.extensions.android.ok.OkApiAndroid;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class AuthorizeFunction extends BaseFunction {

    @Override
    public FREObject call(final FREContext freContext, FREObject[] objects) {
        super.call(freContext, objects);
        OkApiAndroid.log("AuthorizeFunction");

        // getArrayOfStringFromFREArray yields null for an empty or unreadable array, so an
        // argument of [] ends up as the default {"VALUABLE_ACCESS"}.
        String[] scopes = null, scopesDefault = new String[]{"VALUABLE_ACCESS"};
        if (objects != null && objects.length > 0 && objects[0] instanceof FREArray) {
            scopes = getArrayOfStringFromFREArray((FREArray) objects[0]);
            OkApiAndroid.log("SCOPES = " + Arrays.toString(scopes));
        }

        if (scopes == null) {
            scopes = scopesDefault;
        }

        final Activity activity = OkApiAndroid.context.getActivity();
        if (activity == null) {
            // Gson encodes a plain string as a quoted JSON string, so the payload is "login was
            // error" including its quotes; the listener's failure events use the same form.
            freContext.dispatchStatusEventAsync("OkApiDidNotLogin", new Gson().toJson("login was error"));
            OkApiAndroid.log("context is null");
        } else {
            OkApiAndroid.log("context created");
            Odnoklassniki odnoklassniki = Odnoklassniki.getInstance(activity);
            OkApiAndroid.log("context created2");
            if (odnoklassniki == null) {
                freContext.dispatchStatusEventAsync("OkApiDidNotLogin", new Gson().toJson("login was error"));
                OkApiAndroid.log("ok instance is null");
            } else {
                OkApiAndroid.log("ok instance received");
                odnoklassniki.setTokenRequestListener(new OkTokenRequestListener() {
                    @Override
                    public void onSuccess(String token) {
                        Map<String, String> params = new HashMap<String, String>(1);
                        params.put("access_token", token);
                        // The success payload is a one-entry JSON object such as
                        // {"access_token":"abc"}.
                        freContext.dispatchStatusEventAsync("OkApiDidLogin", new Gson().toJson(params));
                        OkApiAndroid.log("LOGIN_SUCCESSFUL");
                    }
                    @Override
                    public void onCancel() {
                        freContext.dispatchStatusEventAsync("OkApiDidNotLogin", new Gson().toJson("login was canceled"));
                        OkApiAndroid.log("LOGIN_CANCELED");
                    }

                    @Override
                    public void onError() {
                        freContext.dispatchStatusEventAsync("OkApiDidNotLogin", new Gson().toJson("login was failed"));
                        OkApiAndroid.log("LOGIN_FAILED");
                    }
                });
                OkApiAndroid.log("before requestAuthorization");
                odnoklassniki.requestAuthorization(activity, false, scopes);
                OkApiAndroid.log("after requestAuthorization");
            }
        }

        return null;
    }
    
}
