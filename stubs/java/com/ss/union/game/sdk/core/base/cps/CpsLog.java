// Stand-in for the ss.union game SDK (not served): CPS log lines.
package com.ss.union.game.sdk.core.base.cps;

import android.util.Log;

public class CpsLog {
    private static final String TAG = "LGCps";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String title, String msg) {
        Log.d(TAG, title + ": " + msg);
    }

    public static void d(String title, String msg, Throwable tr) {
        Log.d(TAG, title + ": " + msg, tr);
    }

    public static void forceE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
