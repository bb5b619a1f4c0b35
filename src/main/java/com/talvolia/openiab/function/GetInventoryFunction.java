/*
 * Queries the store for a comma-separated list of SKUs and reports the results to ActionScript as
 * JSON status events. call starts an asynchronous query, and onQueryInventoryFinished then takes
 * either the success path or the failure path. The success path also consumes any purchase still
 * owned for a returned SKU, and reports each one through onConsumeFinished. dispatchFailEvent and
 * getInventorySuccessful are overridable hooks, so subclasses can reuse the query and change what
 * gets reported.
 */
package com.talvolia.openiab.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.talvolia.openiab.Extension;
import com.talvolia.openiab.ExtensionContext;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class GetInventoryFunction implements FREFunction,
									IabHelper.QueryInventoryFinishedListener,
									IabHelper.OnConsumeFinishedListener{

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// Uses the shared static context rather than ctx, so the helper must already have been
		// stored by a successful initialize.
		ExtensionContext context = Extension.context;

		String skuList = null;

		try
		{
			skuList = args[0].getAsString();
		}
		catch (FRETypeMismatchException e){
			context.sendException(e);
		} catch (FREInvalidObjectException e) {
			context.sendException(e);
		} catch (FREWrongThreadException e) {
			context.sendException(e);
		}

		// If reading the argument failed, no query starts and only the exception event is sent.
		if(skuList != null){
			// For example, "a,b" gives ["a","b"]; spaces are kept, so "a, b" gives "a" and " b".
			List<String> moreSkus = Arrays.asList(skuList.split(","));
			context.getHelper().queryInventoryAsync(true, moreSkus, this);
		}

		return null;
	}

	protected void dispatchFailEvent(JSONObject jsonObject){
		Extension.context.dispatchStatusEventAsync(jsonObject.toString(), "get_inventory_failed");
	}

	protected void getInventoryFailed(String message) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("message", message);
		} catch (JSONException e) {
			Extension.context.sendException(e);
		}

		dispatchFailEvent(jsonObject);
	}

	protected void getInventorySuccessful(Inventory inventory) {
		Collection<SkuDetails> productsData = inventory.mSkuMap.values();

		// When no SKU details come back, the result counts as a failure, so a list of unknown SKUs
		// produces get_inventory_failed.
		if (productsData.isEmpty()) {
			getInventoryFailed("sku collection is empty");
		} else {
			Gson gson = new Gson();
			Extension.context.dispatchStatusEventAsync(gson.toJson(productsData),
					"get_inventory_successful");

			OpenIabHelper helper = Extension.context.getHelper();

			// The details are sent first; then each SKU that is still owned is consumed
			// asynchronously, without checking its product type.
			for(SkuDetails skuDetail : productsData){
				Purchase lostPurchase = inventory.getPurchase(skuDetail.getSku());
				if(lostPurchase != null){
					helper.consumeAsync(lostPurchase, this);
				}
			}
		}
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		// Sent for every finished consume; the result is not examined.
		Extension.context.sendWarning("purchase consumed: " + purchase.getSku());

		Gson gson = new Gson();
		Extension.context.dispatchStatusEventAsync(gson.toJson(purchase),
				"lost_purchase_consumed");
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		if (result.isSuccess()) {
			getInventorySuccessful(inv);
		} else {
			getInventoryFailed(result.getMessage());
		}
	}
}
