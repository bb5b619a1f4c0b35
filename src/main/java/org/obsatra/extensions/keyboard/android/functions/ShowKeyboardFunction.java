/*
 * Handles the show key by reading optional starting text from the first argument and opening the
 * keyboard with it through the shared manager.
 */
package org.obsatra.extensions.keyboard.android.functions;

import android.annotation.TargetApi;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.obsatra.extensions.keyboard.android.KeyboardContext;
import org.obsatra.extensions.keyboard.android.KeyboardManager;

public class ShowKeyboardFunction extends BaseFunction {
	
	public static final String KEY = "show";

	public ShowKeyboardFunction(KeyboardManager keyboardManager) {
		super(keyboardManager);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public FREObject call(FREContext context, FREObject[] args) {
		// Stays empty when called with no arguments; a failed conversion replaces it with null
		// from getStringFromFREObject.
		String oldText = "";
		if (args.length > 0) {
			oldText = getStringFromFREObject(args[0]);
		}
		KeyboardContext.log("call ShowKeyboardFunction");
		mKeyboardManager.showKeyboard(oldText);
		return null;
	}

}
