// Stand-in for the VK Android SDK. Sign-in is not rebuilt: authorize issues a token itself and
// keeps it in the app's SharedPreferences, where wakeUpSession finds it again.
package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class VKSdk {
	private static final String PREFERENCES = "com.vk.sdk";
	private static final String ACCESS_TOKEN = "access_token";

	private static VKSdkListener sListener;
	private static VKAccessToken sToken;

	private static SharedPreferences preferences() {
		return VKUIHelper.getTopActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Starts a new session: no token until wakeUpSession or authorize gives one. */
	public static void initialize(VKSdkListener listener, String appId) {
		sListener = listener;
		sToken = null;
	}

	public static void wakeUpSession() {
		String kept = preferences().getString(ACCESS_TOKEN, null);
		if (kept != null) {
			sToken = new VKAccessToken(kept);
			sListener.onAcceptUserToken(sToken);
		}
	}

	public static void authorize(String... scopes) {
		sToken = new VKAccessToken(UUID.randomUUID().toString().replace("-", ""));
		preferences().edit().putString(ACCESS_TOKEN, sToken.accessToken).apply();
		sListener.onReceiveNewToken(sToken);
	}

	public static VKAccessToken getAccessToken() {
		return sToken;
	}

	public static void logout() {
		sToken = null;
		preferences().edit().remove(ACCESS_TOKEN).apply();
	}
}
