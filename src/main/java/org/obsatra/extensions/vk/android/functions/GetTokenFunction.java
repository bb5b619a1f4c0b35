/*
 * Returns the current VK access token to ActionScript and also announces it by status event.
 * "OkApiDidExtendToken" carries {"access_token":...} when a token string is present, and
 * "OkApiDidNotExtendToken" is sent with no payload otherwise.
 */
package org.obsatra.extensions.vk.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.gson.Gson;
import com.vk.sdk.VKSdk;

import java.util.HashMap;
import java.util.Map;

public class GetTokenFunction implements FREFunction {
    public static final String KEY = "getAccessToken";

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        FREObject result = null;
        String accessToken = null;
        // Any exception leaves accessToken null and leads to the not-extended branch; if only
        // newObject fails, the event still reports the token while the call returns null.
        try {
            accessToken = VKSdk.getAccessToken().accessToken;
            result = FREObject.newObject(VKSdk.getAccessToken().accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No token, or an empty one, dispatches OkApiDidNotExtendToken once.
        if (accessToken != null && accessToken.length() > 0) {
            Map<String, String> params = new HashMap<>(1);
            params.put("access_token", accessToken);
            freContext.dispatchStatusEventAsync("OkApiDidExtendToken", new Gson().toJson(params));
        } else {
            freContext.dispatchStatusEventAsync("OkApiDidNotExtendToken", null);
        }
        return result;
    }
}
