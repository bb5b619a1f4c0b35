// Stand-in for the VK Android SDK: the body of an API response.
package com.vk.sdk.api;

public class VKResponse {
	public String responseString;
}
