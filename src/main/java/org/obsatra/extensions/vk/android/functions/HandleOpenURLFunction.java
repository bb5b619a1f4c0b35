/*
 * Registered under "handleOpenURL", it ignores its arguments and always returns null.
 */
package org.obsatra.extensions.vk.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class HandleOpenURLFunction implements FREFunction {
    public static final String KEY = "handleOpenURL";

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        return null;
    }
}
