/*
 * Asks the SDK to refresh the token for the context's activity and reports the result through a
 * listener. Success sends OkApiDidExtendToken with {"access_token": token`}`, while cancel and
 * error send OkApiDidNotExtendToken. call returns null, and the outcome arrives only through the
 * listener.
 */
package org.obsatra.extensions.android.ok.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class RefreshAccessTokenFunction extends BaseFunction {

    @Override
    public FREObject call(final FREContext freContext, FREObject[] objects) {
        super.call(freContext, objects);

        Activity activity = freContext.getActivity();

        Odnoklassniki odnoklassniki = Odnoklassniki.getInstance(activity);

        // Any earlier listener is removed and replaced before refreshToken, so the outcome is
        // routed to this call's freContext.
        odnoklassniki.removeTokenRequestListener();
        odnoklassniki.setTokenRequestListener(new OkTokenRequestListener() {
            @Override
            public void onSuccess(String token) {
                Map<String, String> params = new HashMap<String, String>(1);
                params.put("access_token", token);
                freContext.dispatchStatusEventAsync("OkApiDidExtendToken", new Gson().toJson(params));
            }

            @Override
            public void onCancel() {
                // Unlike the login failures, these messages are sent as raw strings rather than
                // JSON-encoded, so they arrive without surrounding quotes.
                freContext.dispatchStatusEventAsync("OkApiDidNotExtendToken", "getting access token was canceled");
            }

            @Override
            public void onError() {
                freContext.dispatchStatusEventAsync("OkApiDidNotExtendToken", "getting access token was failed");
            }
        });

        odnoklassniki.refreshToken(activity);

        return null;
    }
}
