// Stand-in for the TapTap SDK (not served): JSON encoding.
package com.taptap.sdk.kit.internal.json

import org.json.JSONObject

object TapJson {
    /** The map as a JSON object text; null when it cannot be encoded. */
    fun encodeToString(value: Map<String, String>): String? = runCatching { JSONObject(value).toString() }.getOrNull()
}
