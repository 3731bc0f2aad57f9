// Stand-in for the TapTap SDK (not served): logcat logger.
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun logd(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun logd(tag: String, e: Throwable) {
        Log.d(tag, e.message ?: e.toString(), e)
    }

    fun logi(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun loge(tag: String, msg: String? = null, e: Throwable? = null) {
        Log.e(tag, msg ?: e?.message ?: "", e)
    }
}
