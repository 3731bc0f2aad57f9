// Stand-in for the ss.union game SDK (not served): decoder of the vendor's encoded app-id / CPS config.
package com.ss.union.game.sdk.common.util;

public class XORUtils {
    /**
     * The vendor's encoding is not known here and is not reproduced: every caller (AppIdManager,
     * CpsManager) treats a throw as "config could not be read" and keeps its defaults.
     */
    public static String decrypt(String encoded) {
        throw new IllegalArgumentException("encoded vendor config is not decoded by the stand-in");
    }
}
