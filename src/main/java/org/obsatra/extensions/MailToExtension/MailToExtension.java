/*
 * Android side of an AIR native extension: createContext builds the one MailToExtensionContext
 * kept in a static field, which log and getResourceId depend on. log writes to logcat and, while a
 * context exists, also sends the message to ActionScript as a "LOGGING" status event. dispose
 * clears the context, after which getResourceId returns 0.
 */
package org.obsatra.extensions.MailToExtension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MailToExtension implements FREExtension {
    public static String TAG = "MailTo";

    public static MailToExtensionContext context;

    private static Boolean PRINT_LOG = true;
    public static void log(String message) {
        if (PRINT_LOG) Log.d(TAG, message);
        if (context != null && message != null) context.dispatchStatusEventAsync("LOGGING", message);
    }

    @Override
    public FREContext createContext(String extId) {
        log("createContext");
        return (context = new MailToExtensionContext());
    }
    @Override
    public void initialize() {
    }
    @Override
    public void dispose() {
        context = null;
    }

    //Resources
    public static int getResourceId(String pResourceName) {
        return (context != null ? context.getResourceId(pResourceName) : 0);
    }
    public static int[] getResourceIds(String pResourceName) {
        return new int[]{};
    }
}
