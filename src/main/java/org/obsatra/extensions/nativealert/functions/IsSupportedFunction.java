/*
 * Reports support by returning an ActionScript true under the key isSupported, or null if the
 * object cannot be created on the calling thread.
 */
package org.obsatra.extensions.nativealert.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class IsSupportedFunction implements FREFunction {

    static public final String KEY = "isSupported";

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        FREObject object = null;
        try {
            object = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return object;
    }

}
