// Stand-in for the ss.union game SDK (not served): logcat logger.
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LGSDK";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg, Throwable tr) {
        Log.println(priority, tag, msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr)));
    }

    public static void log(Throwable tr, String msg) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
