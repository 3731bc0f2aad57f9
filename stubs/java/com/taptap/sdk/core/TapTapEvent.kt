// Stand-in for the TapTap SDK (not served): the event API's dynamic-properties hook.
package com.taptap.sdk.core

import org.json.JSONObject

object TapTapEvent {
    interface TapEventDynamicProperties {
        fun getDynamicProperties(): JSONObject?
    }
}
