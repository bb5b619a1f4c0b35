/*
 * Exposes the four local-notification functions and, on construction, subscribes to AIR's activity
 * state changes so that Extension.isInForeground follows whether the AIR activity is resumed.
 */
package org.obsatra.extensions.pushnotification;

import android.content.res.Configuration;

import com.adobe.air.ActivityStateChangeCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

	public ExtensionContext() {
		// Each new context registers its own listener with the shared activity wrapper, and every
		// registered listener writes the same static flag.
		AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner(new ActivityStateChangeCallback() {
			@Override
			public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState) {
				// Any state other than RESUMED sets the flag to false, so it is true only from a
				// resume until the next state change.
				Extension.isInForeground = activityState == AndroidActivityWrapper.ActivityState.RESUMED;
			}

			// Configuration changes such as rotation leave the foreground flag unchanged.
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}
		});
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("sendLocalNotification", new SendLocalNotificationFunction());
		functionMap.put("cancelLocalNotification", new CancelLocalNotificationFunction());
		functionMap.put("cancelAllLocalNotifications", new CancelAllLocalNotificationFunctions());
		functionMap.put("getSoundPath", new GetSoundPathFunction());
		return functionMap;
	}

	@Override
	public void dispose() {
	}
}
