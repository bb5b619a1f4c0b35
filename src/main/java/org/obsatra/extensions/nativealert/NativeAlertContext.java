/*
 * Registers the alert functions under the KEY constants that their own classes declare, so each
 * ActionScript name is defined in one place; each getFunctions call builds a fresh map and fresh
 * instances.
 */
package org.obsatra.extensions.nativealert;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

import org.obsatra.extensions.nativealert.functions.IsSupportedFunction;
import org.obsatra.extensions.nativealert.functions.ShowAlertFunction;

public class NativeAlertContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put(IsSupportedFunction.KEY, new IsSupportedFunction());
		functionMap.put(ShowAlertFunction.KEY, new ShowAlertFunction());
		return functionMap;
	}

	@Override
	public void dispose() {
	}

}
