// Stand-in for OpenIAB's SkuDetails: a SKU that the store sells, under the store's own SKU.
package org.onepf.oms.appstore.googleUtils;

public class SkuDetails {
	private final String sku;
	private final String storeSku;

	public SkuDetails(String sku, String storeSku) {
		this.sku = sku;
		this.storeSku = storeSku;
	}

	public String getSku() {
		return sku;
	}
}
