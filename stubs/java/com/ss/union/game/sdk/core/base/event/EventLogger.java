// Stand-in for the ss.union game SDK (not served): event-module log lines.
package com.ss.union.game.sdk.core.base.event;

import android.util.Log;

public class EventLogger {
    private static final String TAG = "LGEvent";

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
    }
}
