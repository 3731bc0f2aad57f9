// Stand-in for the TapTap SDK (not served): one login or auth request to the sign-in page.
package com.taptap.sdk.login.internal.bean

class LoginRequest(
    val state: String,
    val clientId: String,
    val scopes: Array<String>,
    val version: String,
    val info: String,
    val trackInfo: String,
    val regionType: Int,
    val isPreApproved: Boolean,
    val isAuth: Boolean
) {
    /** PKCE verifier of a code flow; set by the page that asks for a code. */
    var codeVerifier: String? = null
}
