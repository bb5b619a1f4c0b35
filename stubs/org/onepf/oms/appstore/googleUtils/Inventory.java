// Stand-in for OpenIAB's Inventory: the SKU details and the purchases held that a query returned.
package org.onepf.oms.appstore.googleUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
	public final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	public final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
