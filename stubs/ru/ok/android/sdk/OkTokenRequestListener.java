// Stand-in for the OK Android SDK: the listener of a sign-in or token refresh.
package ru.ok.android.sdk;

public interface OkTokenRequestListener {
	void onSuccess(String accessToken);

	void onCancel();

	void onError();
}
