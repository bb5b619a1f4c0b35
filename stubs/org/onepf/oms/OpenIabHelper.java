// Stand-in for OpenIAB's OpenIabHelper (billing is not rebuilt). It stands in for one app store:
// startSetup connects to it; it sells the SKUs mapped through mapSku; it answers every purchase
// unpaid unless a test's own call (setPaysForTest) has set it to pay; a paid purchase is held
// until consume or consumeAsync takes it. Answers come on the main looper.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class OpenIabHelper {
	public static final String STORE_NAME = "org.onepf.oms.standin";

	private static final Set<String> sSkus = new HashSet<String>();
	private static final Map<String, Purchase> sHeld = new LinkedHashMap<String, Purchase>();
	private static boolean sPays;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public OpenIabHelper(Context context, Options options) {
	}

	public static void mapSku(String sku, String storeName, String storeSku) {
		sSkus.add(sku);
	}

	/** For tests only: whether the store answers purchases paid. */
	public static void setPaysForTest(boolean pays) {
		sPays = pays;
	}

	/** For tests only: the store holds a paid, unconsumed purchase of the SKU. */
	public static void holdForTest(String sku) {
		sHeld.put(sku, new Purchase(sku));
	}

	public void startSetup(final IabHelper.OnIabSetupFinishedListener listener) {
		mHandler.post(() -> listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful.")));
	}

	public String getConnectedAppstoreName() {
		return STORE_NAME;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final IabHelper.QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		for (String sku : moreSkus) {
			if (sSkus.contains(sku)) {
				inventory.mSkuMap.put(sku, new SkuDetails(sku));
			}
		}
		inventory.mPurchaseMap.putAll(sHeld);
		mHandler.post(() -> listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refreshed."), inventory));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final IabHelper.OnIabPurchaseFinishedListener listener, String payload) {
		final Purchase purchase = new Purchase(sku);
		final IabResult result;
		if (sPays && sSkus.contains(sku)) {
			sHeld.put(sku, purchase);
			result = new IabResult(IabResult.OK, "Paid.");
		} else {
			result = new IabResult(IabResult.USER_CANCELED, "Not paid: " + sku);
		}
		mHandler.post(() -> listener.onIabPurchaseFinished(result, purchase));
	}

	/** The stand-in's purchase flow starts no activity, so no result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consume(Purchase purchase) throws IabException {
		if (sHeld.remove(purchase.getSku()) == null) {
			throw new IabException("Not held: " + purchase.getSku());
		}
	}

	public void consumeAsync(final Purchase purchase, final IabHelper.OnConsumeFinishedListener listener) {
		IabResult result;
		try {
			consume(purchase);
			result = new IabResult(IabResult.OK, "Consumed.");
		} catch (IabException e) {
			result = new IabResult(IabResult.ITEM_NOT_OWNED, e.getMessage());
		}
		final IabResult consumed = result;
		mHandler.post(() -> listener.onConsumeFinished(purchase, consumed));
	}

	public static class Options {
		public static class Builder {
			public Builder setVerifyMode(int verifyMode) {
				return this;
			}

			public Builder addStoreKeys(Map<String, String> storeKeys) {
				return this;
			}

			public Options build() {
				return new Options();
			}
		}
	}
}
