// Stand-in for the TapTap SDK (not served): in-game update check (a plain stand-in: no update is published).
package com.taptap.sdk.update

import android.content.Context
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.TapLogger

object TapTapUpdate {
    /**
     * No TapTap store stands behind the stand-in, so no newer version is ever found: no dialog is
     * shown and the callback (which only hears a cancelled update) is not called.
     */
    @JvmStatic
    fun updateGame(context: Context, callback: TapTapUpdateCallback) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapLogger.logi("TapTapUpdate", "no update available for ${context.packageName}")
    }
}
