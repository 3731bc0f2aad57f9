// Stand-in for the TapTap SDK (not served): general parameters every event carries.
package com.taptap.sdk.db.event.utils

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.util.Locale

object TapEventParameterKit {
    fun fillingGeneralParameter(context: Context, json: JSONObject) {
        putProperty(json, "os", "Android")
        putProperty(json, "os_version", Build.VERSION.RELEASE)
        putProperty(json, "device_brand", Build.BRAND)
        putProperty(json, "device_model", Build.MODEL)
        putProperty(json, "app_package_name", context.packageName)
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()?.let {
            putProperty(json, "app_version", it.versionName)
        }
        val metrics = context.resources.displayMetrics
        putProperty(json, "width", metrics.widthPixels)
        putProperty(json, "height", metrics.heightPixels)
        putProperty(json, "locale", Locale.getDefault().toString())
        putProperty(json, "sdk_version", "4.5.3")
    }
}
