// Stand-in for the TapTap SDK (not served): finds optional SDK modules.
package com.taptap.sdk.servicemanager.utils

import java.util.ServiceLoader

object ServiceManagerComponent {
    /** The first implementation of T that java.util.ServiceLoader finds; null when the module is absent. */
    inline fun <reified T : Any> injectOrNull(): T? = find(T::class.java)

    fun <T : Any> find(type: Class<T>): T? =
        runCatching { ServiceLoader.load(type, type.classLoader).firstOrNull() }.getOrNull()
}
