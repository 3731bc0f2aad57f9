// Stand-in for the TapTap SDK (not served): the sign-in page (a plain stand-in: it signs in at once).
package com.taptap.sdk.login.internal

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.login.internal.bean.LoginRequest
import com.taptap.sdk.login.internal.bean.LoginResponse

internal object LoginActivityImpl {
    /**
     * Answers the request on the main thread with a token for its scopes. No page is opened, so the
     * answer carries the application context and LoginManager finishes no activity.
     */
    fun startLoginActivity(activity: Activity, request: LoginRequest) {
        Handler(Looper.getMainLooper()).post {
            val response = LoginResponse(request.state, token = TapTapLogin.issueToken(request.scopes))
            LoginManager.handleLoginResponse(activity.applicationContext, request, response)
        }
    }
}
