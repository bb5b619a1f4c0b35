/*
 * Reports the name of the store the helper connected to, Base64-encoded in a storeName field of a
 * get_store_name_successful event.
 */
package com.talvolia.openiab.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talvolia.openiab.Extension;
import com.talvolia.openiab.ExtensionContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.Base64;

public class GetStoreNameFunction
	implements
		FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		ExtensionContext extensionContext = Extension.context;

		JSONObject jsonObj = new JSONObject();

		try {
			// getBytes uses the platform default charset. If the put fails, the success event
			// still goes out, carrying an empty object.
			jsonObj.put(
				"storeName",
				Base64.encode(extensionContext.getHelper().getConnectedAppstoreName().getBytes())
			);
		} catch (JSONException e) {
			extensionContext.sendException(e);
		}

		extensionContext.dispatchStatusEventAsync(
			jsonObj.toString(),
			"get_store_name_successful"
		);

		return null;
	}
}
