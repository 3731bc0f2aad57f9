// Stand-in for the TapTap SDK (not served): options of TapTapSdk.init as TapTapUtils builds them.
package com.taptap.sdk.core

/** region 0 is mainland China, 1 overseas. */
class TapTapSdkOptions(val clientId: String, val clientToken: String, val region: Int)
