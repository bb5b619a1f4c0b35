// Stand-in for the VK Android SDK: an access token.
package com.vk.sdk;

public class VKAccessToken {
	public final String accessToken;

	public VKAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		return accessToken;
	}
}
