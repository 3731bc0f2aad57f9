// Stand-in for the TapTap SDK (not served): where a login runs.
package com.taptap.sdk.login.internal

enum class LoginEntrance {
    WEB,
    CLOUD,
    CLIENT
}
