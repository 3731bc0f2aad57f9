/*
 * Reads the external storage state, logging any exception under the tag SdcardUtils and returning
 * an empty string instead of a state such as Environment.MEDIA_MOUNTED.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Environment;
import android.util.Log;

public final class SdcardUtils {
    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Exception e) {
            logError(e.toString());
            return "";
        }
    }

    private static void logError(String message) {
        Log.e("SdcardUtils", message);
    }
}
