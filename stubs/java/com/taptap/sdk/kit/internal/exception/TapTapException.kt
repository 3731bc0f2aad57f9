// Stand-in for the TapTap SDK (not served): failure reported to TapTapCallback.
package com.taptap.sdk.kit.internal.exception

open class TapTapException(message: String) : Exception(message)
