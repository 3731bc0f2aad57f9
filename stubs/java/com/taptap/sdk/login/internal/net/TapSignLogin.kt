// Stand-in for the TapTap SDK (not served): request signing of the login module.
package com.taptap.sdk.login.internal.net

import com.taptap.sdk.kit.internal.http.TapHttpRequest
import com.taptap.sdk.kit.internal.http.TapHttpSign
import java.util.UUID

/** Stamps each request with its time (seconds) and a one-off nonce. */
class TapSignLogin : TapHttpSign {
    override fun sign(request: TapHttpRequest) {
        request.addHeader("X-Tap-Ts", (System.currentTimeMillis() / 1000).toString())
        request.addHeader("X-Tap-Nonce", UUID.randomUUID().toString().replace("-", "").substring(0, 10))
    }
}
