/*
 * Encodes bytes to single-line URL-safe Base64 and decodes Base64 back to UTF-8 text. Decoding
 * goes through Base64Utils, so either alphabet is accepted.
 */
package com.taldalia.game.utils;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the saved account data and the preference file names built from accounts. Uses the
 * URL- and file-name-safe alphabet of RFC 4648 (no '/', so the text can name a file); decode
 * reads either alphabet.
 */
public class BaseUtil {

    /**
     * NO_WRAP keeps the result on one line, and URL_SAFE writes '-' and '_' where the standard
     * alphabet has '+' and '/'.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data,
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    /**
     * Decodes to UTF-8 text. Returns "" for null or text that is not Base64, the same as for an
     * empty stored value.
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Bytes that are not valid UTF-8 are replaced rather than rejected, so only malformed
            // Base64 reaches the catch.
            return new String(Base64Utils.decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
