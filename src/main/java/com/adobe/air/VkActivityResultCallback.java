/*
 * Empty interface that exposes AndroidActivityWrapper.ActivityResultCallback as a separate
 * top-level type with no added members.
 */
package com.adobe.air;

public interface VkActivityResultCallback
	extends
		AndroidActivityWrapper.ActivityResultCallback {

}
