/*
 * Thin wrappers over android.util.Base64. encode emits the standard alphabet on one line, and
 * decode maps URL-safe characters to standard ones before decoding.
 */
package com.taldalia.game.utils;

/**
 * Base64 of RFC 4648 with padding and no line breaks. decode is lenient: it skips whitespace and
 * line breaks, takes missing padding and reads the URL-safe alphabet ('-', '_') as well.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String text) {
        // Swapping '-' and '_' first lets the DEFAULT flags also read text written by BaseUtil's
        // URL-safe encoder.
        return android.util.Base64.decode(text.replace('-', '+').replace('_', '/'), android.util.Base64.DEFAULT);
    }
}
