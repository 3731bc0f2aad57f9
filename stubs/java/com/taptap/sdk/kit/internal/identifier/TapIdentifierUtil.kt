// Stand-in for the TapTap SDK (not served): device identifiers.
package com.taptap.sdk.kit.internal.identifier

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.taptap.sdk.core.TapTapSdk
import java.util.UUID

/**
 * Install UUID and ANDROID_ID are real. No OAID (MSA), Google advertising-id or TapTap GID provider
 * runs beside the stand-in, so those queries answer null.
 */
object TapIdentifierUtil {
    /** Advertising id as Google Play services reports it. */
    class AdvertisingId(val androidAdvertiserIdValue: String?)

    private var installUUID: String? = null

    @Synchronized
    fun getInstallUUID(): String {
        installUUID?.let { return it }
        val context = TapTapSdk.applicationContext
        val prefs = context?.getSharedPreferences("tap_identifier", Context.MODE_PRIVATE)
        val id = prefs?.getString("install_uuid", null) ?: UUID.randomUUID().toString().also {
            prefs?.edit()?.putString("install_uuid", it)?.apply()
        }
        installUUID = id
        return id
    }

    fun queryOAID(callback: (String?) -> Unit) {
        callback(getOAID())
    }

    fun queryGAID(callback: (AdvertisingId?) -> Unit) {
        callback(getGAID())
    }

    fun getOAID(): String? = null

    fun getGAID(): AdvertisingId? = null

    fun queryGID(): String? = null

    /** The signed-in TapTap user's open id; TapTap accounts here carry none. */
    fun getOpenId(): String? = null

    fun getDeviceId(context: Context): String = getAndroidID(context) ?: getInstallUUID()

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String? =
        runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull()
}
