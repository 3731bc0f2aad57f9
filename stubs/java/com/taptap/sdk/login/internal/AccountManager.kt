// Stand-in for the TapTap SDK (not served): the signed-in account, kept in preferences.
package com.taptap.sdk.login.internal

import android.content.Context
import com.google.gson.Gson
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.login.TapTapAccount

internal object AccountManager {
    private const val PREFS = "tap_login_account"
    private const val KEY = "account"

    @get:JvmName("currentAccount")
    @set:JvmName("updateAccount")
    @Volatile
    var account: TapTapAccount? = null
        set(value) {
            field = value
            prefs()?.edit()?.apply { if (value == null) remove(KEY) else putString(KEY, Gson().toJson(value)) }?.apply()
        }

    private fun prefs() = TapTapSdk.applicationContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Loads the account stored by an earlier run. */
    fun init() {
        val json = prefs()?.getString(KEY, null) ?: return
        account = runCatching { Gson().fromJson(json, TapTapAccount::class.java) }.getOrNull()
    }

    fun getAccount(): TapTapAccount? = account

    fun clearCache() {
        account = null
    }
}
