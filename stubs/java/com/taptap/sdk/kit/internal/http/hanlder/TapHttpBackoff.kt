// Stand-in for the TapTap SDK (not served): retry policy of a TapHttp request.
package com.taptap.sdk.kit.internal.http.hanlder

sealed class TapHttpBackoff(val maxRetries: Int) {
    /** No retry: the first answer or failure is final. */
    class None : TapHttpBackoff(0)
}
