/*
 * Native-extension context that maps ActionScript function names to handler objects and holds the
 * state those handlers share. That state is the OpenIabHelper, set once setup succeeds, and a map
 * from SKU to product type that PurchaseFunction reads. Handlers report outcomes to ActionScript
 * through status events whose level string names the result. sendError, sendWarning and
 * sendException also write to the Android log.
 */
package com.talvolia.openiab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.talvolia.openiab.function.GetInventoryFunction;
import com.talvolia.openiab.function.GetPurchasesFunction;
import com.talvolia.openiab.function.GetStoreNameFunction;
import com.talvolia.openiab.function.InitializeExtensionFunction;
import com.talvolia.openiab.function.MapSkuFunction;
import com.talvolia.openiab.function.PurchaseFunction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.onepf.oms.OpenIabHelper;

public class ExtensionContext
	extends
		FREContext {

	/**
	 * Keyed by SKU; PurchaseFunction treats a value of "consumable" as a signal to consume the
	 * item right after it is bought.
	 */
	public Map<String, String> productTypes;
	private String TAG;

	/**
	 * Null until InitializeExtensionFunction's setup listener succeeds, so getHelper returns null
	 * before that.
	 */
	private OpenIabHelper	mHelper;

	public ExtensionContext() {
		TAG = "InAppExtension";
		productTypes = new HashMap<String, String>();

	}

	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Builds a new map with new handler instances on each call; the keys are the names
		// ActionScript uses to call into the extension.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put("initialize", new InitializeExtensionFunction());
		functions.put("mapSku", new MapSkuFunction());
		functions.put("purchase", new PurchaseFunction());
		functions.put("getInventory", new GetInventoryFunction());
		functions.put("getStoreName", new GetStoreNameFunction());
		functions.put("getPurchases", new GetPurchasesFunction());

		return functions;
	}

	public OpenIabHelper getHelper() {
		return mHelper;
	}

	public void sendError(String message) {
		Log.e(TAG, message);
		dispatchStatusEventAsync(message, "error");
	}

	public void sendException(Exception e) {
		sendException(e, "");
	}

	/**
	 * The full stack trace is stored as the context's ActionScript data, while the status event
	 * carries only the method name. Listeners must read the trace from that data. With the
	 * one-argument overload, the event code is just "Extension exception: ".
	 */
	public void sendException(Exception e, String methodName) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		String stacktrace = sw.toString();
		try {
			FREObject obj = FREObject.newObject(stacktrace);
			setActionScriptData(obj);
		} catch (FREWrongThreadException e1) {
			e1.printStackTrace();
		}

		Log.e(TAG, stacktrace);
		dispatchStatusEventAsync("Extension exception: " +
			methodName,
			"exception"
		);
	}

	public void sendWarning(String message) {
		Log.w(TAG, message);
		dispatchStatusEventAsync(message, "warning");
	}

	public void setHelper(OpenIabHelper helper) {
		this.mHelper = helper;
	}
}
