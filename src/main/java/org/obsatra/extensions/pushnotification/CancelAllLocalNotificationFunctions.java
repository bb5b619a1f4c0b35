/*
 * Cancels the scheduled alarm of each local notification id stored as a string set under IDS_KEY
 * in the shared preferences file named LOCAL_NAME. For each id it rebuilds a broadcast
 * PendingIntent to LocalBroadcastReceiver with the id as request code and passes it to
 * AlarmManager.cancel. It returns null to the caller.
 */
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
import com.adobe.fre.FREObject;

import java.util.Set;
import java.util.TreeSet;

public class CancelAllLocalNotificationFunctions implements FREFunction {
    private static String TAG = "CancelAllLocalNotificationFunctions";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity activity = context.getActivity();
        Context _context = activity.getApplicationContext();
        Intent _intent = new Intent(_context, LocalBroadcastReceiver.class);
          SharedPreferences localNotificationIds = context.getActivity().getSharedPreferences(GetSoundPathFunction.LOCAL_NAME, Activity.MODE_PRIVATE);
          try {
              // A missing key yields the empty default set, so nothing is cancelled; a value of
              // another type under this key makes getStringSet throw ClassCastException, which is
              // caught and logged below.
              Set<String> localIds = localNotificationIds.getStringSet(GetSoundPathFunction.IDS_KEY, new TreeSet<String>());
              for(String e :  localIds) {
                  // The request code is the id. An alarm is only cancelled when this intent and
                  // code equal the ones it was scheduled with.
                  PendingIntent _pendingIntent = PendingIntent.getBroadcast(_context, Integer.parseInt(e), _intent, PendingIntent.FLAG_UPDATE_CURRENT);
                  // The alarm service is fetched again on each pass, so each id is cancelled
                  // independently.
                  AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
                  am.cancel(_pendingIntent);
              }
          } catch (ClassCastException e) {
              Log.d(TAG, "cannot load local notification ids");
          }
		return null;
	}

}
