/*
 * Starts VK authorization with scopes read from an array in the first argument, falling back to
 * "offline" alone; the outcome arrives later through the SDK listener in VkContext, not as a
 * return value.
 */
package org.obsatra.extensions.vk.android.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vk.sdk.VKSdk;

import java.util.Arrays;

import org.obsatra.extensions.vk.android.VkContext;

public class LoginFunction extends BaseFunction implements FREFunction {
    public static final String KEY = "authorise";
    private final static String[] VK_SCOPE = new String[]{
            "offline"
    };

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        String[] scopes = null;
        // A non-array argument, an empty array or a read failure leaves scopes null, so VK_SCOPE
        // is used; an array such as ["friends","wall"] is passed as given.
        if (freObjects != null && freObjects.length > 0 && freObjects[0] instanceof FREArray) {
            scopes = getArrayOfStringFromFREArray((FREArray) freObjects[0]);
            VkContext.log("SCOPES = " + Arrays.toString(scopes));
        }
        VKSdk.authorize(scopes == null ? VK_SCOPE : scopes);
        VkContext.log("call LoginFunction");
        return null;
    }
}
