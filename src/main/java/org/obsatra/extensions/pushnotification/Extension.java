package org.obsatra.extensions.pushnotification;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {
	private static String TAG = "LocalNotification";

	public static ExtensionContext context;

	/** True while the AIR activity is resumed; ExtensionContext keeps it up to date. */
	public static boolean isInForeground = false;

	public static void log(String message) {
		Log.d(TAG, message);
	}

	/** The "parameters" extra of a scheduled notification's intent. */
	public static String getParametersFromIntent(Intent intent) {
		return intent.getStringExtra("parameters");
	}

	@Override
	public FREContext createContext(String extId) {
		// ActionScript creates the context while its activity runs.
		isInForeground = true;
		context = new ExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {
	}
}
