/*
 * Clears the SDK's stored tokens for the context's activity, then sends OkApiDidLogout with an
 * empty-string payload and returns null.
 */
package org.obsatra.extensions.android.ok.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import ru.ok.android.sdk.Odnoklassniki;

public class LogoutFunction  extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] objects) {
        super.call(freContext, objects);
        final Activity activity = freContext.getActivity();

        Odnoklassniki odnoklassniki = Odnoklassniki.getInstance(activity);
        odnoklassniki.clearTokens(activity);

        // The event is sent once clearTokens returns; no failure event exists here.
        freContext.dispatchStatusEventAsync("OkApiDidLogout", "");

        return null;
    }
}
