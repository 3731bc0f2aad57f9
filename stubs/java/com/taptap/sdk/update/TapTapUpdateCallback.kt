// Stand-in for the TapTap SDK (not served): in-game update listener.
package com.taptap.sdk.update

interface TapTapUpdateCallback {
    /** The user left an update that was offered. */
    fun onCancel()
}
