// Stand-in for the TapTap SDK (not served): kit-wide switches.
package com.taptap.sdk.kit.internal

object TapTapKit {
    /** Set to route the SDK to TapTap's R&D hosts; off unless someone turns it on. */
    @Volatile
    var rndEnabled = false

    fun isRND(): Boolean = rndEnabled
}
