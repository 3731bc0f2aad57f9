// Stand-in for the TapTap SDK (not served): kinds of TapTap events and their wire names.
package com.taptap.sdk.db.event.model

enum class TapEventType(val type: String) {
    TRACK("track"),
    USER_ADD("user_add"),
    USER_INITIALISE("user_initialize"),
    USER_UPDATE("user_update"),
    DEVICE_INITIALISE("device_initialize"),
    DEVICE_ADD("device_add"),
    DEVICE_UPDATE("device_update")
}
