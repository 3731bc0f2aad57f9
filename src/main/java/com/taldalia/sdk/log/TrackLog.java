/*
 * Writes each step line twice with the same "event: detail" text: once to logcat at info level and
 * once through LogUtils.
 */
package com.taldalia.sdk.log;

import android.util.Log;

/**
 * Traces the main steps (login_invoke, login_sdk_success, login_sdk_register, pay_invoke,
 * pay_sdk_success) to logcat and to the collected log.
 */
public class TrackLog {

    private static final String TAG = "TaldaLia_Track";

    public static void track(String event, String detail) {
        Log.i(TAG, event + ": " + detail);
        LogUtils.getInstance().writeLog(LogUtils.LogLevel.Info, TAG, event + ": " + detail);
    }
}
