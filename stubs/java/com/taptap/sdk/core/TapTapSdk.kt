// Stand-in for the TapTap SDK (not served): SDK init, keeping the context and options for the other stand-ins.
package com.taptap.sdk.core

import android.content.Context
import com.taptap.sdk.kit.internal.TapLogger

object TapTapSdk {
    @Volatile
    internal var applicationContext: Context? = null
        private set

    @Volatile
    internal var options: TapTapSdkOptions? = null
        private set

    /** An empty client id or token leaves the SDK uninitialized, as the log says. */
    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions) {
        if (options.clientId.isEmpty() || options.clientToken.isEmpty()) {
            TapLogger.loge("TapTapSdk", "init refused: clientId and clientToken are required")
            return
        }
        applicationContext = context.applicationContext ?: context
        this.options = options
        TapLogger.logi("TapTapSdk", "init clientId=${options.clientId} region=${options.region}")
    }
}
