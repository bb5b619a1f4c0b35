/*
 * Hands out one NativeAlertContext per extension instance: createContext returns the same context
 * until dispose clears it, and the next call then builds another.
 */
package org.obsatra.extensions.nativealert;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeAlertExtension implements FREExtension {

	private FREContext mContext;

	@Override
	public void initialize() {}

	@Override
	public FREContext createContext(String extId) {
		if (mContext == null) {
			mContext = new NativeAlertContext();
		}
		return mContext;
	}

	@Override
	public void dispose() {
		mContext = null;
	}

}
