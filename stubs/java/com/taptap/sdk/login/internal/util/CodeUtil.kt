// Stand-in for the TapTap SDK (not served): MAC Authorization header (OAuth 2.0 MAC token draft).
package com.taptap.sdk.login.internal.util

import android.util.Base64
import java.net.URI
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object CodeUtil {
    private val random = SecureRandom()

    /**
     * MAC id, ts, nonce and mac, where mac is Base64(HMAC-SHA1(macKey, ts\nnonce\nMETHOD\nrequest-uri\nhost\nport\n\n)).
     * Null when the URL or key cannot be used.
     */
    fun getAuthorization(url: String, method: String, kid: String, macKey: String): String? = runCatching {
        val uri = URI(url)
        val ts = (System.currentTimeMillis() / 1000).toString()
        val nonce = ByteArray(8).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
        val requestUri = (uri.rawPath ?: "/") + (uri.rawQuery?.let { "?$it" } ?: "")
        val normalized = "$ts\n$nonce\n${method.uppercase()}\n$requestUri\n${uri.host}\n$port\n\n"
        val hmac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(macKey.toByteArray(), "HmacSHA1")) }
        val mac = Base64.encodeToString(hmac.doFinal(normalized.toByteArray()), Base64.NO_WRAP)
        "MAC id=\"$kid\",ts=\"$ts\",nonce=\"$nonce\",mac=\"$mac\""
    }.getOrNull()
}
