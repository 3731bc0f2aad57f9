// Stand-in for the ss.union game SDK (not served): MD5 digests as lower-case hex.
package com.ss.union.game.sdk.common.util;

import java.security.MessageDigest;

public class DigestUtils {
    public static String md5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
