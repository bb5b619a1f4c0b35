/*
 * Receives the broadcast fired when a scheduled local notification alarm goes off. When the app is
 * not in the foreground it starts a CreateNotificationTask to post a status-bar notification;
 * otherwise it forwards the intent's parameters as a NOTIFICATION_RECEIVED_WHEN_IN_FOREGROUND
 * status event, but only if an extension context exists.
 */
package org.obsatra.extensions.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
	public void onReceive(Context context, Intent intent) {
		try {
			String parametersAsString = Extension.getParametersFromIntent(intent);
			Extension.log("Received local notification with parameters: " + parametersAsString);

			if (!Extension.isInForeground) {
				CreateNotificationTask createNotificationTask = new CreateNotificationTask(context, intent);
				createNotificationTask.execute();
			} else {
				if (Extension.context != null) {
					Extension.context.dispatchStatusEventAsync("NOTIFICATION_RECEIVED_WHEN_IN_FOREGROUND", parametersAsString);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed rather than thrown out of onReceive.
			e.printStackTrace();
		}
	}
}
