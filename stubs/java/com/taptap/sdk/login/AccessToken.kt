// Stand-in for the TapTap SDK (not served): a TapTap MAC access token.
package com.taptap.sdk.login

class AccessToken(
    val kid: String,
    val tokenType: String,
    val macKey: String,
    val macAlgorithm: String,
    val scopes: Set<String>
) {
    /** The MAC key is a secret and stays out of the text. */
    override fun toString(): String = "AccessToken(kid=$kid, tokenType=$tokenType, macAlgorithm=$macAlgorithm, scopes=$scopes)"
}
