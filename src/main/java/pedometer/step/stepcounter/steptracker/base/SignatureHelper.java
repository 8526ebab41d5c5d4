/*
 * Computes colon-separated hex digests of the app's own signing certificates for MD5, SHA1 or
 * SHA256, and caches the resulting list under the algorithm name. getSha1Fingerprint returns the
 * first SHA1 entry or an empty string. The cache is keyed only by algorithm, not by package.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureHelper {

    private static HashMap<String, ArrayList<String>> signatureCache = new HashMap();

    public static String getSha1Fingerprint(Context context) {
        ArrayList<String> fingerprints = getSignatureFingerprints(context, "SHA1");
        // Returns an empty string when the list is null or has no entries.
        return fingerprints != null && fingerprints.size() != 0 ? fingerprints.get(0) : "";
    }
    public static ArrayList<String> getSignatureFingerprints(Context context, String algorithm) {
        if (context!= null && algorithm != null) {
            String packageName = context.getPackageName();

            if(packageName == null) {
                return null;
            } else if (signatureCache.get(algorithm) != null) {
                return signatureCache.get(algorithm);
            } else {
                ArrayList list = new ArrayList();

                try {
                    // If the package lookup fails, signatures is null, reading its length throws,
                    // and the catch leaves the list empty. That empty list is still cached below,
                    // so later calls do not retry.
                    Signature[] signatures = getSignatures(context, packageName);
                    int count = signatures.length;

                    for(int index = 0; index < count; ++index) {
                        Signature sig = signatures[index];
                        // For an algorithm other than the three named, this value is kept, so each
                        // signature yields error!.
                        String digestName = "error!";
                        if("MD5".equals(algorithm)) {
                            digestName = digestSignature(sig, "MD5");
                        } else if("SHA1".equals(algorithm)) {
                            digestName = digestSignature(sig, "SHA1");
                        } else if("SHA256".equals(algorithm)) {
                            digestName = digestSignature(sig, "SHA256");
                        }

                        list.add(digestName);
                    }
                } catch (Exception ex) {}

                signatureCache.put(algorithm, list);
                return list;
            }
        } else {
            return null;
        }
    }


    private static String digestSignature(Signature signature, String algorithm) {
        byte[] bytes = signature.toByteArray();
        String digestName = "error!";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if(messageDigest != null) {
                byte[] digest = messageDigest.digest(bytes);
                StringBuilder builder = new StringBuilder();
                int length = digest.length;

                for(int index = 0; index < length; ++index) {
                    byte d = digest[index];
                    int b = d & 255;
                    // Setting bit 8 makes every byte print as three hex digits, so substring(1, 3)
                    // keeps a zero-padded pair: 0x0A becomes 0x10A, text 10a, then 0A.
                    b |= 256;
                    String hex = Integer.toHexString(b);
                    builder.append(hex.substring(1, 3).toUpperCase());
                    builder.append(":");
                }

                // Drops the colon added after the last byte.
                digestName = builder.substring(0, builder.length() - 1).toString();
            }
        } catch (Exception ex) {}

        return digestName;
    }

    private static Signature[] getSignatures(Context context, String pkgName) {
        try {
            // GET_SIGNATURES is required for packageInfo.signatures to be filled.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception ex) {
            // Returns null on any failure, such as the package not being found.
            return null;
        }
    }





}
