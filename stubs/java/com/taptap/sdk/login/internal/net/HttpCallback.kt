// Stand-in for the TapTap SDK (not served): result of a login network call.
package com.taptap.sdk.login.internal.net

import com.taptap.sdk.kit.internal.exception.TapTapException

interface HttpCallback<T> {
    fun onSuccess(data: T)

    fun onFail(exception: TapTapException)
}
