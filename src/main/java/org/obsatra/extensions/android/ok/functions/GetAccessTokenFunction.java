/*
 * Reports the stored token both synchronously and as an event. With a token it sends
 * OkApiDidExtendToken carrying {"access_token": token} and returns the token as an FREObject.
 * Without one it sends OkApiDidNotExtendToken with a null payload.
 */
package org.obsatra.extensions.android.ok.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ru.ok.android.sdk.Odnoklassniki;

public class GetAccessTokenFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] objects) {
        super.call(freContext, objects);

        Odnoklassniki odnoklassniki = Odnoklassniki.getInstance(freContext.getActivity());
        String accessToken = null;
        odnoklassniki.removeTokenRequestListener();
        if (odnoklassniki.hasAccessToken()){
            accessToken = odnoklassniki.getCurrentAccessToken();
            Map<String, String> params = new HashMap<String, String>(1);
            params.put("access_token", accessToken);
            freContext.dispatchStatusEventAsync("OkApiDidExtendToken", new Gson().toJson(params));
        } else {
            freContext.dispatchStatusEventAsync("OkApiDidNotExtendToken", null);
        }

        FREObject freObject = null;
        try {
            // When no token exists, the FREObject is made from null; a wrong-thread failure prints
            // a stack trace and returns null.
            freObject = FREObject.newObject(accessToken);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return freObject;
    }
}
