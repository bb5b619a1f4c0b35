/*
 * Cancels the scheduled alarm of one local notification whose id the caller passes as a string in
 * the first argument. The id is parsed to an int and used as the request code of a broadcast
 * PendingIntent to LocalBroadcastReceiver, built the same way as in
 * CancelAllLocalNotificationFunctions, and AlarmManager.cancel drops any alarm set with an equal
 * intent.
 */
package org.obsatra.extensions.pushnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class CancelLocalNotificationFunction implements FREFunction {
    private static String TAG = "CancelLocalNotificationFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity activity = context.getActivity();
        Context _context = activity.getApplicationContext();
        Intent _intent = new Intent(_context, LocalBroadcastReceiver.class);
        String notificationId = "";
        // Read failures are only printed; an empty or bad id then cancels nothing.
        try {
            notificationId = args[0].getAsString();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int id;
        try {
            // Example: "42" gives request code 42, while "abc" or " 7" (parseInt does not trim
            // spaces) throws NumberFormatException, which is logged before returning without
            // touching AlarmManager.
            id = Integer.parseInt(notificationId);
        } catch (NumberFormatException e) {
            Log.d(TAG, "cannot parse local notification id " + notificationId);
            return null;
        }
        // If no alarm was scheduled under this id, a PendingIntent is simply created here and
        // cancel finds nothing to remove.
        PendingIntent _pendingIntent = PendingIntent.getBroadcast(_context, id, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(_pendingIntent);
        return null;
    }

}
