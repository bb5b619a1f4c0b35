/*
 * Empty interface that exposes AndroidActivityWrapper.StateChangeCallback as a top-level type with
 * no added members.
 */
package com.adobe.air;

public interface ActivityStateChangeCallback
	extends
		AndroidActivityWrapper.StateChangeCallback {

}
