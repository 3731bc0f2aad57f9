// Stand-in for the TapTap SDK (not served): JSON helpers of the event module.
package com.taptap.sdk.db.event.utils

import org.json.JSONObject

/** Puts a non-null value; a null value leaves the key out. */
fun putProperty(json: JSONObject, key: String, value: Any?) {
    if (value != null) {
        json.put(key, value)
    }
}

/** Copies every key of source; with override false a key already in target keeps its value. */
fun putProperties(target: JSONObject, source: JSONObject?, override: Boolean = false) {
    source ?: return
    val keys = source.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        if (override || !target.has(key)) {
            target.put(key, source.opt(key))
        }
    }
}

/** The object under key, created and stored there when missing. */
fun obtainJSONObject(json: JSONObject, key: String): JSONObject =
    json.optJSONObject(key) ?: JSONObject().also { json.put(key, it) }
