/*
 * Answers calls under the key handleOpenURL with a null result, ignoring the context and
 * arguments.
 */
package org.obsatra.extensions.keyboard.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class HandleOpenURLFunction implements FREFunction {
	
	public static final String KEY = "handleOpenURL";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		return null;
	}

}
