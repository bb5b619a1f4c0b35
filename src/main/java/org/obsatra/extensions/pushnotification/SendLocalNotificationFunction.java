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

/**
 * Arguments: id (an int, as a string), seconds from now, title, text, sound on, sound file name
 * (may be empty), parameters (a JSON string).
 */
public class SendLocalNotificationFunction implements FREFunction {
    private static String TAG = "SendLocalNotificationFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity activity = context.getActivity();
        Context _context = activity.getApplicationContext();
        try {
            String notificationId = args[0].getAsString();
            // Parsed before anything is stored, so a bad id stores and schedules nothing.
            int id = Integer.parseInt(notificationId);
            long seconds = Long.parseLong(args[1].getAsString());
            String soundName = args[5].getAsString();

            SharedPreferences localNotificationIds = activity.getSharedPreferences(GetSoundPathFunction.LOCAL_NAME, Activity.MODE_PRIVATE);
            Set<String> localIds = new TreeSet<String>(localNotificationIds.getStringSet(GetSoundPathFunction.IDS_KEY, new TreeSet<String>()));
            localIds.add(notificationId);
            SharedPreferences.Editor editor = localNotificationIds.edit().putStringSet(GetSoundPathFunction.IDS_KEY, localIds);
            if (soundName != null && soundName.length() > 0) {
                editor.putString(GetSoundPathFunction.SOUNDS_KEY + notificationId, soundName);
            }
            editor.commit();

            Intent _intent = new Intent(_context, LocalBroadcastReceiver.class);
            _intent.putExtra("notificationStringId", notificationId);
            _intent.putExtra("notificationId", id);
            _intent.putExtra("contentTitle", args[2].getAsString());
            _intent.putExtra("contentText", args[3].getAsString());
            _intent.putExtra("soundOn", args[4].getAsBool());
            _intent.putExtra("parameters", args[6].getAsString());
            // The cancel functions find the alarm again by this receiver and the id as request code.
            PendingIntent _pendingIntent = PendingIntent.getBroadcast(_context, id, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, _pendingIntent);
        } catch (Exception e) {
            Log.d(TAG, "cannot schedule local notification: " + e);
        }
        return null;
    }

}
