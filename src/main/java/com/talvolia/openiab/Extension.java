/*
 * Creates a new ExtensionContext on each createContext call and publishes it through the static
 * field, which dispose sets back to null.
 */
package com.talvolia.openiab;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension
	implements
		FREExtension {

	public static ExtensionContext context;

	@Override
	public FREContext createContext(String extId) {
		context = new ExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {
	}
}
