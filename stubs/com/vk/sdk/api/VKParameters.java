// Stand-in for the VK Android SDK: the parameters of an API request.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {
	/** from("fields", "photo", "count", 5): keys and values in turn. */
	public static VKParameters from(Object... keysAndValues) {
		VKParameters parameters = new VKParameters();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			parameters.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return parameters;
	}
}
