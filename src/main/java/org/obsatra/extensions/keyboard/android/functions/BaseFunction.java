/*
 * Common base for the keyboard functions: holds the shared KeyboardManager, returns null from call
 * by default, and converts an argument to a String.
 */
package org.obsatra.extensions.keyboard.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.obsatra.extensions.keyboard.android.KeyboardManager;

public class BaseFunction implements FREFunction {

	protected final KeyboardManager mKeyboardManager;

	public BaseFunction(KeyboardManager keyboardManager) {
		this.mKeyboardManager = keyboardManager;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		return null;
	}

	protected String getStringFromFREObject(FREObject object) {
		String result = null;
		try {
			// A null object or a non-string value throws here; the catch turns that into a null
			// result.
			result = object.getAsString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
