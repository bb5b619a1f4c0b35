/*
 * Reuses GetInventoryFunction's query but reports owned purchases instead of SKU details, under
 * its own success and failure event names.
 */
package com.talvolia.openiab.function;

import com.talvolia.openiab.Extension;
import com.google.gson.Gson;

import java.util.Collection;

import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class GetPurchasesFunction extends GetInventoryFunction {
	@Override
	protected void dispatchFailEvent(JSONObject jsonObject){
		Extension.context.dispatchStatusEventAsync(jsonObject.toString(), "get_purchases_failed");
	}

	@Override
	protected void getInventorySuccessful(Inventory inventory) {
		// Unlike the parent, an empty collection is sent as a success with an empty JSON array,
		// and nothing is consumed.
		Collection<Purchase> productsData = inventory.mPurchaseMap.values();

		Gson gson = new Gson();
		Extension.context.dispatchStatusEventAsync(gson.toJson(productsData),
				"get_purchases_successful");

	}
}
