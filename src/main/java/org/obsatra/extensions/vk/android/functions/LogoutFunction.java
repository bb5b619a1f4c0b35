/*
 * Ends the VK session through VKSdk.logout, ignoring any arguments; it returns null and sends no
 * status event itself.
 */
package org.obsatra.extensions.vk.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vk.sdk.VKSdk;

public class LogoutFunction implements FREFunction {
    public static final String KEY = "logout";

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        VKSdk.logout();
        return null;
    }
}
