// Stand-in for the OK Android SDK. Sign-in is not rebuilt: requestAuthorization and refreshToken
// issue the tokens themselves and keep them in the app's SharedPreferences. request() does the
// SDK's real work, an HTTP call to the base address in the system property ok.api.url.
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class Odnoklassniki {
	private static final String PREFERENCES = "ru.ok.android.sdk";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String REFRESH_TOKEN = "refresh_token";

	private static Odnoklassniki sInstance;

	private final Context mApplication;
	private final String mAppKey;
	private String mAccessToken;
	private String mRefreshToken;
	private OkTokenRequestListener mListener;

	private Odnoklassniki(Context application, String appKey) {
		mApplication = application;
		mAppKey = appKey;
		mAccessToken = preferences(application).getString(ACCESS_TOKEN, null);
		mRefreshToken = preferences(application).getString(REFRESH_TOKEN, null);
	}

	public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
		// appId and appSecret are ignored in this stub, whereas the OK SDK keeps them for sign-in
		// and for signing API calls.
		sInstance = new Odnoklassniki(context.getApplicationContext(), appKey);
		return sInstance;
	}

	/** The instance made for this application by createInstance, or null before it. */
	public static Odnoklassniki getInstance(Context context) {
		return sInstance != null && sInstance.mApplication == context.getApplicationContext() ? sInstance : null;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private void keepTokens(Context context, String accessToken, String refreshToken) {
		mAccessToken = accessToken;
		mRefreshToken = refreshToken;
		preferences(context).edit().putString(ACCESS_TOKEN, accessToken).putString(REFRESH_TOKEN, refreshToken).apply();
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public void setTokenRequestListener(OkTokenRequestListener listener) {
		mListener = listener;
	}

	public void removeTokenRequestListener() {
		mListener = null;
	}

	public void requestAuthorization(Activity activity, boolean oauthOnly, String... scopes) {
		keepTokens(activity, newToken(), newToken());
		if (mListener != null) {
			mListener.onSuccess(mAccessToken);
		}
	}

	public void refreshToken(Context context) {
		if (mRefreshToken == null) {
			if (mListener != null) {
				mListener.onError();
			}
			return;
		}
		keepTokens(context, newToken(), mRefreshToken);
		if (mListener != null) {
			mListener.onSuccess(mAccessToken);
		}
	}

	public boolean hasAccessToken() {
		return mAccessToken != null;
	}

	public String getCurrentAccessToken() {
		return mAccessToken;
	}

	public void clearTokens(Context context) {
		mAccessToken = null;
		mRefreshToken = null;
		preferences(context).edit().clear().apply();
	}

	/** GET, or POST with a form body, of <ok.api.url>/fb.do; returns the response body. */
	public String request(String method, Map<String, String> params, String httpMethod) throws IOException {
		Map<String, String> fields = new TreeMap<String, String>();
		if (params != null) {
			fields.putAll(params);
		}
		fields.put("method", method);
		fields.put("application_key", mAppKey);
		// No sig field is added to the request, unlike the OK SDK, which signs each API call.
		if (mAccessToken != null) {
			fields.put("access_token", mAccessToken);
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
		}
		boolean post = "POST".equalsIgnoreCase(httpMethod);
		URL url = new URL(System.getProperty("ok.api.url") + "/fb.do" + (post ? "" : "?" + form));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (post) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream body = connection.getOutputStream()) {
				body.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try {
			return IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}
}
