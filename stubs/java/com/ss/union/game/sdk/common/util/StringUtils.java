// Stand-in for the ss.union game SDK (not served): string checks.
package com.ss.union.game.sdk.common.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
