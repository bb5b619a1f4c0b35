/*
 * Records a SKU's product type in the shared extension context and registers its store-specific
 * SKU with OpenIabHelper, returning null in every case.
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

import org.onepf.oms.OpenIabHelper;

/**
 * Arguments: sku, product type ("consumable" or another), store name, store SKU.
 */
public class MapSkuFunction
	implements
		FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		// Uses the static context from Extension rather than ctx, so Extension.createContext must
		// have run before this function is called.
		ExtensionContext context = Extension.context;

		try {
			String sku = args[0].getAsString();
			String productType = args[1].getAsString();
			String storeName = args[2].getAsString();
			String storeSku = args[3].getAsString();

			context.productTypes.put(sku, productType);
			OpenIabHelper.mapSku(sku, storeName, storeSku);
		} catch (FRETypeMismatchException e) {
			// All four arguments are read before either write, so a failed read reaches
			// sendException with nothing recorded in productTypes or OpenIabHelper.
			context.sendException(e);
		} catch (FREInvalidObjectException e) {
			context.sendException(e);
		} catch (FREWrongThreadException e) {
			context.sendException(e);
		}

		return null;
	}
}
