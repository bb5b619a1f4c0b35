/*
 * Creates the SDK instance from three string arguments (app id, secret, key), using the activity
 * of the shared OkApiAndroid.context; the other functions later fetch it with getInstance. Results
 * are only logged, no status event is sent, and call returns null.
 */
package org.obsatra.extensions.android.ok.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.obsatra.extensions.android.ok.OkApiAndroid;

import ru.ok.android.sdk.Odnoklassniki;

public class InitFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext, freObjects);
        OkApiAndroid.log("freObjects.length = " + freObjects.length);

        String appId = getStringFromFREObject(freObjects[0]);
        String appSecret = getStringFromFREObject(freObjects[1]);
        String appKey = getStringFromFREObject(freObjects[2]);

        // The null check only logs; createInstance is called either way.
        if (OkApiAndroid.context.getActivity() == null) {
            OkApiAndroid.log("context is null");
        } else {
            OkApiAndroid.log("context created");
        }

        Odnoklassniki odnoklassniki = Odnoklassniki.createInstance(OkApiAndroid.context.getActivity(), appId, appSecret,
                appKey);
        if (odnoklassniki == null) {
            OkApiAndroid.log("odnoklassniki is null");
        } else {
            OkApiAndroid.log("odnoklassniki created");
        }

        // The secret is masked in the log, while the id and key are printed.
        OkApiAndroid.log("init app appID = " + appId + " appSecret = *** appKey = " + appKey);

        return null;
    }
}
