// Stand-in for the TapTap SDK (not served): misuse of the SDK API.
package com.taptap.sdk.kit.internal.exception

open class TapSdkException(message: String) : RuntimeException(message)

class TapSdkNotInitializedException(message: String) : TapSdkException(message)
