// Stand-in for the TapTap SDK (not served): argument checks of the event API.
package com.taptap.sdk.db.event.utils

import android.os.Looper
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.exception.TapSdkException
import org.json.JSONArray
import org.json.JSONObject

object TapCoreKit {
    private const val MAX_NAME_LENGTH = 256

    /** A name is required, at most 256 characters. */
    fun assertEventName(name: String?) {
        if (name.isNullOrBlank() || name.length > MAX_NAME_LENGTH) {
            throw TapSdkException("event name must be 1..$MAX_NAME_LENGTH characters: $name")
        }
    }

    fun assertIsNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("must not run on the main thread")
        }
    }

    /** Drops (and logs under tag) every value that is not a string, number, boolean, object or array. */
    fun filterProperties(tag: String, properties: JSONObject?) {
        properties ?: return
        val keys = properties.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = properties.opt(key)
            if (value !is String && value !is Number && value !is Boolean && value !is JSONObject && value !is JSONArray) {
                TapLogger.loge(tag, "property $key dropped: unsupported value $value")
                keys.remove()
            }
        }
    }
}
