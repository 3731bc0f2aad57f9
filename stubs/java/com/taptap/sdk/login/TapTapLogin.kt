// Stand-in for the TapTap SDK (not served): TapTap sign-in (a plain stand-in: no TapTap app or page).
package com.taptap.sdk.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.internal.AccountManager
import java.security.SecureRandom

object TapTapLogin {
    private val random = SecureRandom()

    /**
     * Signs in at once: the callback hears, on the main thread, an account holding a freshly issued
     * MAC token for the requested scopes; onFail before TapTapSdk.init or with no scopes, onCancel
     * when the calling activity is already finishing.
     */
    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val main = Handler(Looper.getMainLooper())
        if (!TapSdkChecker.checkInitialize()) {
            main.post { callback.onFail(TapTapException("TapTapSdk has not been initialized")) }
            return
        }
        if (scopes.isEmpty()) {
            main.post { callback.onFail(TapTapException("Scope cannot be empty")) }
            return
        }
        if (activity.isFinishing) {
            main.post { callback.onCancel() }
            return
        }
        val account = TapTapAccount(issueToken(scopes))
        AccountManager.account = account
        main.post { callback.onSuccess(account) }
    }

    /** A random 32-hex-digit key id and a random 256-bit MAC key, for HMAC-SHA-1 signing. */
    internal fun issueToken(scopes: Array<String>): AccessToken {
        val kid = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        val key = ByteArray(32).also { random.nextBytes(it) }
        val macKey = Base64.encodeToString(key, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
        return AccessToken(kid, "mac", macKey, "hmac-sha-1", scopes.toSet())
    }
}
