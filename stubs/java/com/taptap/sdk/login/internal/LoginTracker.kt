// Stand-in for the TapTap SDK (not served): login funnel tracking, written to the log.
package com.taptap.sdk.login.internal

import com.taptap.sdk.kit.internal.TapLogger

internal object LoginTracker {
    private const val TAG = "TapLoginTracker"

    fun trackFuncStart(func: String, sessionId: String) {
        TapLogger.logi(TAG, "start $func session=$sessionId")
    }

    fun trackFail(func: String, sessionId: String, extra: Map<String, String>, code: Int, message: String?) {
        TapLogger.logi(TAG, "fail $func session=$sessionId $extra code=$code msg=$message")
    }

    fun trackCancel(func: String, sessionId: String, extra: Map<String, String>) {
        TapLogger.logi(TAG, "cancel $func session=$sessionId $extra")
    }

    fun trackAuthCode(trackInfo: String) {
        TapLogger.logi(TAG, "auth code $trackInfo")
    }
}
