/*
 * Empty interface that exposes AndroidActivityWrapper.ActivityResultCallback as a top-level type;
 * PurchaseFunction implements it to get activity results.
 */
package com.adobe.air;

public interface OpenIABActivityResultCallback
	extends
		AndroidActivityWrapper.ActivityResultCallback {

}
