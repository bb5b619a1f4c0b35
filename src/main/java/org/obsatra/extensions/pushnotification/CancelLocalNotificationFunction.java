package org.obsatra.extensions.pushnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.Set;
import java.util.TreeSet;

public class CancelLocalNotificationFunction implements FREFunction {
    private static String TAG = "CancelLocalNotificationFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity activity = context.getActivity();
        Context _context = activity.getApplicationContext();
        Intent _intent = new Intent(_context, LocalBroadcastReceiver.class);
        String notificationId = "";
        // Read failures are only printed, and the lookup below still runs with whatever id is set.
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
        SharedPreferences localNotificationIds = context.getActivity().getSharedPreferences(GetSoundPathFunction.LOCAL_NAME, Activity.MODE_PRIVATE);
        // Stays 0 when the stored ids can't be read, so request code 0 is the one cancelled then.
        int notificationIndex = 0;
        try {
            Set<String> localIds = localNotificationIds.getStringSet(GetSoundPathFunction.IDS_KEY, new TreeSet<String>());
            // An id not in the set maps to the set size plus one, e.g. 4 for a set of three ids.
            notificationIndex = GetSoundPathFunction.getNotificationIndex(localIds,notificationId );
        } catch (ClassCastException e) {
            Log.d(TAG, "cannot load local notification ids");
        }
        // Must match the receiver class and request code used when scheduling, or cancel() finds
        // nothing.
        PendingIntent _pendingIntent = PendingIntent.getBroadcast(_context, notificationIndex, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(_pendingIntent);
        return null;
    }

}
