/*
 * Creates the OpenIabHelper and sets it up asynchronously, storing it in the shared context only
 * after setup succeeds. It reports either init_successful or init_failed. call returns at once and
 * the outcome arrives later through the setup listener, so other functions should wait for
 * init_successful before they use the helper.
 */
package com.talvolia.openiab.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talvolia.openiab.Extension;
import com.talvolia.openiab.ExtensionContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;

public class InitializeExtensionFunction
	implements
		FREFunction {
	private void initFailed(String message) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(
				"message",
				message
			);
		} catch (JSONException e) {
			Extension.context.sendException(e);
		}
		Extension.context.dispatchStatusEventAsync(
			jsonObj.toString(),
			"init_failed"
		);
	}

	private void initSuccessful(OpenIabHelper helper) {
		// The helper is stored before the event is sent, so ActionScript code that reacts to
		// init_successful finds it set.
		Extension.context.setHelper(helper);
		Extension.context.sendWarning("Setup successful. Querying inventory.");
		Extension.context.dispatchStatusEventAsync("{}", "init_successful");
	}

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// The passed ctx supplies logging and the activity, but the helper is stored on
		// Extension.context.
		final ExtensionContext context = (ExtensionContext) ctx;
		context.sendWarning("start initializing");

		String googleKey = "";
		String yandexKey = "";

		context.sendWarning("Initializing");

		// store public keys are only added when configured
		Map<String, String> storeKeys = new HashMap<String, String>();

		// A store's key is added under its store identifier only when the key is non-empty.
		if (!"".equals(googleKey))
			storeKeys.put("com.google.play", googleKey);

		if (!"".equals(yandexKey))
			storeKeys.put("com.yandex.store", yandexKey);

		context.sendWarning("Starting setup.");
		OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder().setVerifyMode(
			1).addStoreKeys(
			storeKeys
		);

		// Create the helper
		final OpenIabHelper helper = new OpenIabHelper(
			context.getActivity(),
			builder.build()
		);

		// Start setup.
		// This is asynchronous and the specified listener reports the result
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				context.sendWarning("Setup finished.");

				// On failure the helper is never stored, so the context keeps its previous helper,
				// which is null on first use.
				if (!result.isSuccess()) {
					initFailed("Problem setting up in-app billing: " +
						result);
					return;
				}

				initSuccessful(helper);
			}
		});

		return null;
	}
}
