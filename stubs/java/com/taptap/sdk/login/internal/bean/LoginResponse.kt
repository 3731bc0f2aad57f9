// Stand-in for the TapTap SDK (not served): the sign-in page's answer to a LoginRequest (id = request state).
package com.taptap.sdk.login.internal.bean

import com.taptap.sdk.login.AccessToken

class LoginResponse(
    val id: String?,
    val cancel: Boolean = false,
    val errorMessage: String? = null,
    val code: String? = null,
    val token: AccessToken? = null
)
