/*
 * Handles the hide key by logging the call and passing it to the shared KeyboardManager, which
 * closes the keyboard and detaches the hidden field.
 */
package org.obsatra.extensions.keyboard.android.functions;

import android.annotation.TargetApi;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.obsatra.extensions.keyboard.android.KeyboardContext;
import org.obsatra.extensions.keyboard.android.KeyboardManager;

public class HideKeyboardFunction extends BaseFunction {
	
	public static final String KEY = "hide";

	public HideKeyboardFunction(KeyboardManager keyboardManager) {
		super(keyboardManager);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public FREObject call(FREContext context, FREObject[] args) {
		KeyboardContext.log("call HideKeyboardFunction");
		// This is the manager the lifecycle listener also uses, so both paths leave the field in
		// one state.
		mKeyboardManager.hideKeyboard();
		return null;
	}

}
