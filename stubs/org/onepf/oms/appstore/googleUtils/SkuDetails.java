// Stand-in for OpenIAB's SkuDetails: a SKU that the store sells.
package org.onepf.oms.appstore.googleUtils;

public class SkuDetails {
	private final String sku;

	public SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
