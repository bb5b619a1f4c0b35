/*
 * Starts the VK SDK with the string from the first ActionScript argument and the listener
 * VkContext built, then asks the SDK to restore a saved session; a call without arguments does
 * nothing.
 */
package org.obsatra.extensions.vk.android.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;

import org.obsatra.extensions.vk.android.VkContext;

public class InitFunction extends BaseFunction {
    public static final String KEY = "init";

    private final VKSdkListener mVkSdkListener;
    private final Activity mActivity;

    public InitFunction(VKSdkListener vkSdkListener, Activity activity) {
        mVkSdkListener = vkSdkListener;
        mActivity = activity;
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        if (args.length > 0) {
            VkContext.log("call InitFunction");
            // Gives VKUIHelper the AIR activity now, since VkContext's lifecycle callback only
            // reports resumes that happen after it was registered.
            VKUIHelper.onResume(mActivity);
            VKSdk.initialize(mVkSdkListener, getStringFromFREObject(args[0]));
            VKSdk.wakeUpSession();
        }
        return null;
    }
}
