/*
 * Hands the AIR runtime a single KeyboardContext, created on the first createContext call and
 * returned for any extId until dispose clears it.
 */
package org.obsatra.extensions.keyboard.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class KeyboardExtension implements FREExtension {

	private FREContext mContext;

	@Override
	public void initialize() {}

	@Override
	public FREContext createContext(String extId) {
		if (mContext == null) {
			mContext = new KeyboardContext();
		}
		return mContext;
	}

	@Override
	public void dispose() {
		mContext = null;
	}

}
