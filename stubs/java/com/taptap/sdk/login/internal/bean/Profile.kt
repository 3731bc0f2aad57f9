// Stand-in for the TapTap SDK (not served): the profile read after login is the account itself.
package com.taptap.sdk.login.internal.bean

import com.taptap.sdk.login.TapTapAccount

typealias Profile = TapTapAccount
