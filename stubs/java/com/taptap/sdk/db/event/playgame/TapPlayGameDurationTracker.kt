// Stand-in for the TapTap SDK (not served): play-time tracking.
package com.taptap.sdk.db.event.playgame

import android.os.SystemClock

object TapPlayGameDurationTracker {
    @Volatile
    private var startedAt = 0L

    @Volatile
    private var autoEventEnabled = false

    /** Starts the play clock once per process. */
    @Synchronized
    fun initializeIfNotInitialized() {
        if (startedAt == 0L) {
            startedAt = SystemClock.elapsedRealtime()
        }
    }

    fun setAutoEventEnable(enable: Boolean) {
        autoEventEnabled = enable
    }
}
