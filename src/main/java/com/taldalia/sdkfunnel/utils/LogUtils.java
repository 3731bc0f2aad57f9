/*
 * Wraps android Log under one tag. All four levels write through Log.d, and only when logSwitch is
 * true; it starts as false.
 */
package com.taldalia.sdkfunnel.utils;

import android.util.Log;

/**
 * <p>
 * Desc: LogUtils
 * </p>
 */

public class LogUtils {

    private static final String TAG = "TaldaLiaFunnel";
    private static boolean logSwitch = false;

    public static void d(String s) {
        if (logSwitch)
            Log.d(TAG, s);
    }

    public static void i(String s) {
        if (logSwitch)
            Log.d(TAG, s);
    }

    public static void w(String s) {
        if (logSwitch)
            Log.d(TAG, s);
    }

    public static void e(String s) {
        if (logSwitch)
            Log.d(TAG, s);
    }

}
