package org.obsatra.extensions.keyboard.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class KeyboardExtension implements FREExtension {

	private FREContext mContext;

	@Override
	public void initialize() {}

	/**
	 * Returns the same context for every extId until dispose clears it, so the id does not pick
	 * between contexts.
	 */
	@Override
	public FREContext createContext(String extId) {
		FREContext result = mContext;
		if (mContext == null) {
			result = new KeyboardContext();
			mContext = result;
		}
		return result;
	}

	@Override
	public void dispose() {
		mContext = null;
	}

}
