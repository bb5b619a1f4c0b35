/*
 * Gives ActionScript the app's signing-certificate fingerprints as computed by VKUtil for the
 * context's own package, encoded as a JSON array of strings. The static printKeyHash works on its
 * own: it hashes each signature with SHA-1, logs the Base64 result and returns it.
 */
package org.obsatra.extensions.vk.android.functions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.gson.Gson;
import com.vk.sdk.util.VKUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetFingerprintsFunction implements FREFunction {
    public static final String KEY = "getFingerprints";
    /**
     * The AIR activity passed in by VkContext; its package is the one fingerprinted.
     */
    private final Context mContext;

    public GetFingerprintsFunction(Context context) {
        mContext = context;
    }

    /**
     * "SHA" is SHA-1, so each digest is 20 bytes. Base64.DEFAULT gives 28 characters plus a
     * trailing newline. Returns null if anything fails.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String printKeyHash(Activity context) {
        String key = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            // GET_SIGNATURES fills info.signatures with the certificates the package was signed
            // with.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            // Each pass overwrites key, so with several signatures every hash is logged but only
            // the last is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return key;
    }

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        FREObject result = null;
        try {
            // Gson writes a null array as the text "null"; if newObject throws
            // FREWrongThreadException the call returns null.
            String[] fingers = VKUtil.getCertificateFingerprint(mContext, mContext.getPackageName());
            result = FREObject.newObject(new Gson().toJson(fingers));
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
