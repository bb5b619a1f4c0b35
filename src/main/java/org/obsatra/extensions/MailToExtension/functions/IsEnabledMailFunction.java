/*
 * Reports to ActionScript, as a boolean FREObject, whether any installed activity can handle an
 * ACTION_SEND intent of type text/html.
 */
package org.obsatra.extensions.MailToExtension.functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.List;

import org.obsatra.extensions.MailToExtension.MailToExtension;

public class IsEnabledMailFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);
        FREObject result = null;
        try {
            // Preset to false so that if the package query throws, the caller still gets false; if
            // creating this object itself throws, null is returned instead.
            result = FREObject.newObject(false);
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/html");
            PackageManager pm = context.getActivity().getPackageManager();
            List<ResolveInfo> mailApps = pm.queryIntentActivities(it, 0);
            Boolean isMailApplicationReady = (mailApps != null && mailApps.size() > 0);
            result = FREObject.newObject(isMailApplicationReady);
        } catch (Throwable e) {
            MailToExtension.log("Throwable " + " IsEnabledMailFunction" + e);
        }
        return result;
    }

}
