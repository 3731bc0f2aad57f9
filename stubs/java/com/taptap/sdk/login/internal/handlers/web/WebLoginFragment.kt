// Stand-in for the TapTap SDK (not served): the web sign-in page.
package com.taptap.sdk.login.internal.handlers.web

import android.app.Fragment

class WebLoginFragment : Fragment() {
    /** Back leaves the sign-in page; its activity's end reports the cancel. */
    fun onBackPressed() {
        activity?.finish()
    }
}
