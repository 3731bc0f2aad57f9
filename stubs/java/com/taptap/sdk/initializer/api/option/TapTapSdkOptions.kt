// Stand-in for the TapTap SDK (not served): the initializer's full SDK options (not core.TapTapSdkOptions).
package com.taptap.sdk.initializer.api.option

class TapTapSdkOptions(
    val clientId: String,
    val region: Int = 0,
    val autoIAPEventEnabled: Boolean = false,
    val overrideBuiltInParameters: Boolean = false
)
