// Stand-in for the ss.union game SDK (not served): ROM vendor check.
package com.ss.union.game.sdk.common.util;

import android.os.Build;

public class RomUtils {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }
}
