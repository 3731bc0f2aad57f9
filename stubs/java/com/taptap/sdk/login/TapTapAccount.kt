// Stand-in for the TapTap SDK (not served): a signed-in TapTap account.
package com.taptap.sdk.login

class TapTapAccount(val accessToken: AccessToken)
