/*
 * A thin static forwarder: each level calls the LeLanLog method of the same name with the message
 * unchanged.
 */
package com.taldalia.sdk.log;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * The host layer's name for the SDK logger; everything goes through LeLanLog.
 */
public class TaldaLiaLog {

    public static void d(String msg) {
        LeLanLog.d(msg);
    }

    public static void w(String msg) {
        LeLanLog.w(msg);
    }

    public static void e(String msg) {
        LeLanLog.e(msg);
    }
}
