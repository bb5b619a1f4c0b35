// Stand-in for the VK Android SDK: keeps the current activity, whose SharedPreferences VKSdk uses.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKUIHelper {
	private static Activity sTopActivity;

	public static void onResume(Activity activity) {
		sTopActivity = activity;
	}

	public static void onDestroy(Activity activity) {
		if (sTopActivity == activity) {
			sTopActivity = null;
		}
	}

	/** The stand-in's sign-in starts no activity, so no result is its own. */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static Activity getTopActivity() {
		return sTopActivity;
	}
}
