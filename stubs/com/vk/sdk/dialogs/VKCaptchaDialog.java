// Stand-in for the VK Android SDK: a plain dialog that shows the captcha error.
package com.vk.sdk.dialogs;

import android.app.AlertDialog;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
	private final VKError mError;

	public VKCaptchaDialog(VKError error) {
		mError = error;
	}

	public void show() {
		new AlertDialog.Builder(VKUIHelper.getTopActivity()).setMessage(mError.toString())
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
