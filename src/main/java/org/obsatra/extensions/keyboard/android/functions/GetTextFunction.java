/*
 * Returns the hidden field's current text to the AIR side as a string object under the key
 * getText.
 */
package org.obsatra.extensions.keyboard.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import org.obsatra.extensions.keyboard.android.KeyboardContext;
import org.obsatra.extensions.keyboard.android.KeyboardManager;

public class GetTextFunction extends BaseFunction {
	
	public static final String KEY = "getText";

	public GetTextFunction(KeyboardManager keyboardManager) {
		super(keyboardManager);
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		KeyboardContext.log("call GetTextFunction");
		FREObject result = null;
		// The result stays null when there is no manager, or when newObject throws because it was
		// called off the runtime thread.
		if (mKeyboardManager != null) {
			try {
				result = FREObject.newObject(mKeyboardManager.getText());
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
