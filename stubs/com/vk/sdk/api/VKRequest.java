// Stand-in for the VK Android SDK: an API request that does the real work, an HTTP GET of
// <vk.api.url>/method/<method> with the parameters and the access token, the base address read
// from the system property vk.api.url. The listener is called on the main thread.
package com.vk.sdk.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class VKRequest {

	public enum VKProgressType {
		Download, Upload
	}

	public abstract static class VKRequestListener {
		public void onComplete(VKResponse response) {
		}

		public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
		}

		public void onError(VKError error) {
		}

		public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
		}
	}

	private final String mMethod;
	private final VKParameters mParameters;

	public VKRequest(String method, VKParameters parameters) {
		mMethod = method;
		mParameters = parameters;
	}

	public void executeWithListener(final VKRequestListener listener) {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			try {
				final VKResponse response = new VKResponse();
				response.responseString = get();
				// Every body reaches onComplete here, even one holding a VK API error object,
				// which the VK SDK passes to onError.
				mainThread.post(() -> listener.onComplete(response));
			} catch (IOException e) {
				final VKError error = new VKError(e.toString());
				mainThread.post(() -> {
					listener.attemptFailed(this, 1, 1);
					listener.onError(error);
				});
			}
		});
	}

	private String get() throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> parameter : mParameters.entrySet()) {
			query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8")).append('&');
		}
		// Only the parameters and the token are sent, while the VK SDK also adds the API version.
		VKAccessToken token = VKSdk.getAccessToken();
		if (token != null) {
			query.append("access_token=").append(URLEncoder.encode(token.accessToken, "UTF-8"));
		}
		URL url = new URL(System.getProperty("vk.api.url") + "/method/" + mMethod + "?" + query);
		try (InputStream body = url.openStream()) {
			return IOUtils.toString(body, StandardCharsets.UTF_8);
		}
	}

	@Override
	public String toString() {
		return "VKRequest " + mMethod + " " + mParameters;
	}
}
