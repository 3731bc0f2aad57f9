// Stand-in for the TapTap SDK (not served): a small HTTP client (HttpURLConnection, Gson for replies).
package com.taptap.sdk.kit.internal.http

import com.google.gson.Gson
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoff
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Signs a request before it is sent (adds its headers). */
interface TapHttpSign {
    fun sign(request: TapHttpRequest)
}

class TapHttp private constructor(
    private val name: String,
    private val version: String,
    private val domain: String,
    private val signHandler: TapHttpSign?
) {
    class Builder internal constructor(private val name: String, private val version: String) {
        private var domain = ""
        private var signHandler: TapHttpSign? = null

        fun domain(domain: String) = apply { this.domain = domain }

        fun signHandler(handler: TapHttpSign) = apply { signHandler = handler }

        fun build() = TapHttp(name, version, domain, signHandler)
    }

    /** A path is resolved against https://domain; a full URL is used as it is. */
    private fun resolve(pathOrUrl: String) =
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) pathOrUrl else "https://$domain$pathOrUrl"

    fun postForm(path: String, form: Map<String, String>): TapHttpRequest {
        val body = form.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        return newRequest("POST", resolve(path), body)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
    }

    fun get(url: String): TapHttpRequest = newRequest("GET", resolve(url), null)

    private fun newRequest(method: String, url: String, body: String?) =
        TapHttpRequest(method, url, body, signHandler).addHeader("User-Agent", "$name/$version")

    companion object {
        @JvmStatic
        fun newBuilder(name: String, version: String) = Builder(name, version)
    }
}

class TapHttpRequest internal constructor(
    val method: String,
    val url: String,
    val body: String?,
    private val signHandler: TapHttpSign?
) {
    internal val headers = LinkedHashMap<String, String>()
    private var backoff: TapHttpBackoff = TapHttpBackoff.None()

    fun addHeader(name: String, value: String) = apply { headers[name] = value }

    fun retryBackoff(backoff: TapHttpBackoff) = apply { this.backoff = backoff }

    /** Blocking: the reply body of a 2xx answer; IOException otherwise, after the allowed retries. */
    internal fun execute(): String {
        signHandler?.sign(this)
        var last: IOException? = null
        repeat(backoff.maxRetries + 1) {
            try {
                return executeOnce()
            } catch (e: IOException) {
                last = e
            }
        }
        throw last ?: IOException("request not sent")
    }

    private fun executeOnce(): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            if (body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = conn.responseCode
            val stream = if (code >= 400) conn.errorStream else conn.inputStream
            val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) {
                throw IOException("HTTP $code: $text")
            }
            return text
        } finally {
            conn.disconnect()
        }
    }
}

/** A request whose JSON reply is read as T. */
class TapHttpCall<T>(val request: TapHttpRequest, val type: Class<T>) {
    suspend fun execute(): T = withContext(Dispatchers.IO) {
        Gson().fromJson(request.execute(), type) ?: throw IOException("empty reply")
    }
}

inline fun <reified T> TapHttpRequest.toCall(): TapHttpCall<T> = TapHttpCall(this, T::class.java)

/** Runs the call off the caller's thread; onSuccess runs back on the caller's dispatcher. */
suspend fun <T> TapHttpCall<T>.enqueueResult(onSuccess: (T) -> Unit): Result<T> =
    runCatching { execute() }.onSuccess(onSuccess)
