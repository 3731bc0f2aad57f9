// Stand-in for the TapTap SDK (not served): guards calls made before TapTapSdk.init.
package com.taptap.sdk.initializer.api.check

import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.TapLogger

object TapSdkChecker {
    /** True after a successful TapTapSdk.init; otherwise logs the misuse and answers false. */
    fun checkInitialize(): Boolean {
        val ready = TapTapSdk.options != null
        if (!ready) {
            TapLogger.loge("TapTapSdk", "TapTapSdk has not been initialized, call TapTapSdk.init first")
        }
        return ready
    }
}
