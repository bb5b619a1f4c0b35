package org.obsatra.extensions.pushnotification;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by a tapped notification: hands its "params" to ActionScript and opens the app.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String params = getIntent().getStringExtra("params");
		Extension.log("Notification selected with parameters: " + params);
		if (Extension.context != null) {
			Extension.context.dispatchStatusEventAsync("NOTIFICATION_SELECTED", params);
		}
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
