// Stand-in for OpenIAB's Base64 helper, handing on to java.util.Base64.
package org.onepf.oms.appstore.googleUtils;

public class Base64 {
	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
