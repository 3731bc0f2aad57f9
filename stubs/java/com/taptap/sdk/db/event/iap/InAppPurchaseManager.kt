// Stand-in for the TapTap SDK (not served): automatic in-app-purchase events (overseas only).
package com.taptap.sdk.db.event.iap

import com.taptap.sdk.kit.internal.TapLogger

object InAppPurchaseManager {
    @Volatile
    var autoLoggingEnabled = false
        private set

    /** No store billing library runs beside the stand-in, so only the switch is kept. */
    fun setEnableAutoLogging(enable: Boolean) {
        autoLoggingEnabled = enable
        TapLogger.logd("InAppPurchaseManager", "auto logging $enable")
    }
}
