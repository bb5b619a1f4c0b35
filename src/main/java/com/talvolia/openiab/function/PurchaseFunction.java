/*
 * Runs a store purchase for one SKU and reports either purchase_successful or purchase_failed to
 * ActionScript. call registers this object for activity results and launches the purchase flow.
 * onActivityResult hands each result to the helper, which then calls onIabPurchaseFinished. SKUs
 * mapped to "consumable" in productTypes are first consumed asynchronously, and onConsumeFinished
 * reports the outcome; other SKUs are reported directly. Sending either report removes the
 * activity-result registration.
 */
package com.talvolia.openiab.function;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.OpenIABActivityResultCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.talvolia.openiab.Extension;
import com.talvolia.openiab.ExtensionContext;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class PurchaseFunction
	implements
		FREFunction,
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.OnConsumeFinishedListener,
		OpenIABActivityResultCallback {

	// request code for the purchase flow
	private final static int	RC_REQUEST	= 10001;

	/**
	 * Set in call and read by the outcome handlers, so those handlers rely on call having run on
	 * this same instance.
	 */
	private ExtensionContext					_context;

	private AndroidActivityWrapper				_activityWrapper;

	private void purchaseFailed(String sku, String message) {
		JSONObject args = new JSONObject();
		try {
			args.put("message", message);
			args.put("sku", sku);
		} catch (JSONException e) {
			Extension.context.sendException(e);
		}
		Extension.context.dispatchStatusEventAsync(args.toString(),
				"purchase_failed");
		// Removing the listener here and in purchaseSuccessful stops activity-result forwarding
		// once the purchase has an outcome.
		_activityWrapper.removeActivityResultListener(this);
	}

	private void purchaseSuccessful(Purchase info) {

		try {
			// Synchronous consume of each successful purchase; an IabException is only printed,
			// and the success event is still sent.
			_context.getHelper().consume(info);
		} catch (IabException e) {
			e.printStackTrace();
		}

		Gson gson = new Gson();
		Extension.context.dispatchStatusEventAsync(gson.toJson(info),
				"purchase_successful");

		_activityWrapper.removeActivityResultListener(this);

	}

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		_context = (ExtensionContext) ctx;

		// If reading either argument fails, the flow still launches with a null SKU or payload.
		String skuId = null;
		String payload = null;
		try {
			skuId = args[0].getAsString();
			payload = args[1].getAsString();
		} catch (FRETypeMismatchException e) {
			_context.sendException(e);
		} catch (FREInvalidObjectException e) {
			_context.sendException(e);
		} catch (FREWrongThreadException e) {
			_context.sendException(e);
		}

		_activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_activityWrapper.addActivityResultListener(this);

		_context.sendWarning("Purchase sku:" + skuId + "; payload:" +
						payload);

		// RC_REQUEST tags this flow so the helper can match the result that comes back through
		// onActivityResult.
		_context.getHelper().launchPurchaseFlow(_context.getActivity(),
									skuId,
									RC_REQUEST,
									this,
									payload
		);

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Extension.context.getHelper().handleActivityResult(
				requestCode,
				resultCode,
				data
		);

	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		if (result.isSuccess())
			purchaseSuccessful(purchase);
		else
			purchaseFailed(purchase == null ? "last sku" : purchase.getSku(), "Error while consuming: " + result);
	}

	@Override
	public void onIabPurchaseFinished(final IabResult result,
			final Purchase info) {
		if (result.isSuccess()) {
			String type = Extension.context.productTypes.get(info.getSku());

			// SKUs missing from productTypes, or mapped to any other type, go straight to
			// purchaseSuccessful.
			if (type != null &&
				type.equals("consumable")) {
				Extension.context.getHelper().consumeAsync(info, this);
				return;
			}
			purchaseSuccessful(info);
		} else {
			purchaseFailed(info == null ? "last sku" : info.getSku(),
					"Error purchasing: " + result);
		}
	}

}
