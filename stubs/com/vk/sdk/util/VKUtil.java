// Stand-in for the VK Android SDK: the fingerprints of a package's signing certificates.
package com.vk.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class VKUtil {
	/** The SHA-1 of each signing certificate of the package, in upper-case hex; null when unknown. */
	public static String[] getCertificateFingerprint(Context context, String packageName) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			String[] fingerprints = new String[signatures.length];
			for (int i = 0; i < signatures.length; i++) {
				StringBuilder hex = new StringBuilder();
				for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[i].toByteArray())) {
					hex.append(String.format("%02X", b));
				}
				fingerprints[i] = hex.toString();
			}
			return fingerprints;
		} catch (Exception e) {
			return null;
		}
	}
}
