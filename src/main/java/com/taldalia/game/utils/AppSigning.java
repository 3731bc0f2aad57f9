/*
 * Computes a colon-separated MD5 fingerprint of the app's own signing certificate. getMD5 asks
 * getSignatures for the certificate list, hashes the encoded bytes of the first entry, and formats
 * each digest byte as two upper-case hex digits. Any failure along the way yields an empty string
 * instead of an exception.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/** Fingerprints of the app's signing certificate. */
public class AppSigning {

    private AppSigning() {
    }

    /** Upper-case hex MD5 of the first signing certificate, "AA:BB:..."; "" when none can be read. */
    public static String getMD5(Context context) {
        try {
            Signature[] signatures = getSignatures(context);
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only signatures[0] is hashed, so when several certificates come back the others are
            // ignored.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // The & 0xff turns the signed byte into 0..255, so -1 prints as FF rather than a
                // negative number. The 16 MD5 bytes give 32 digits plus 15 colons, 47 characters
                // in all.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A NameNotFoundException from the package lookup and a missing MD5 provider both end
            // here as "".
            return "";
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    @SuppressWarnings("deprecation")
    private static Signature[] getSignatures(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // From API 28 the signing-certificate query is used; if signingInfo is null, control falls
        // through to the older GET_SIGNATURES query below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (info.signingInfo != null) {
                // With several signers the current APK signers are returned; with a single signer
                // its certificate history is returned.
                return info.signingInfo.hasMultipleSigners()
                        ? info.signingInfo.getApkContentsSigners()
                        : info.signingInfo.getSigningCertificateHistory();
            }
        }
        return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
    }
}
