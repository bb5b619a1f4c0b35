/*
 * A no-op function that ignores its context and arguments and always returns null.
 */
package org.obsatra.extensions.android.ok.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class EmptyFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		return null;
	}

}
