/*
 * Sends the login token and profile requests and returns their results through callbacks. Two HTTP
 * clients, one for tokens and one for the open API, are each built on first use. Each picks its
 * domain from regionType and from whether TapTapKit reports RND, and both use TapSignLogin for
 * signing. Each public method builds its parameters on the calling thread. It then launches a
 * coroutine on the shared scope, which enqueues the call with no retry backoff.
 */
package com.taptap.sdk.login.internal.net

import android.net.Uri
import android.os.Build

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.enqueueResult
import com.taptap.sdk.kit.internal.http.toCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoff
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.internal.AccountManager
import com.taptap.sdk.login.internal.bean.Profile
import com.taptap.sdk.login.internal.util.CodeUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * regionType 0 selects the .cn domains, and any other value selects the .com domains.
 */
internal class NetworkClient(
    private val clientId: String,
    private val regionType: Int
) {

    fun refreshToken(onSuccess: (AccessToken) -> Unit, onFail: (Throwable) -> Unit) {
        // With no stored account this returns before building anything, so neither onSuccess nor
        // onFail is ever called.
        val oldAccount = AccountManager.getAccount() ?: return
        // login으로 신청한 AccessToken의 refresh
        val params = hashMapOf(
            "client_id" to clientId,
            "grant_type" to "refresh_token",
            "token" to oldAccount.accessToken.kid,
            "token_type_hint" to "access_token",
            "info" to (TapJson.encodeToString(
                hashMapOf(
                    "device_id" to "${Build.MANUFACTURER} ${Build.MODEL}",
                    "uuid" to TapIdentifierUtil.getInstallUUID()
                )
            ) ?: "")
        )

        // The coroutine runs on the shared Main-dispatcher scope, not on a background dispatcher.
        loginNetworkScope.launch {
            tokenHttp.postForm(
                "/oauth2/v1/token",
                params
            )
                .retryBackoff(TapHttpBackoff.None())
                .toCall<AccessToken>()
                .enqueueResult { onSuccess(it) }
                .onFailure {
                    // The raw Throwable is passed on here. The other two methods replace failures
                    // with a TapTapException that has a fixed message.
                    onFail(it)
                }
        }
    }

    /**
     * The endpoint depends only on whether the token's scopes contain "public_profile".
     */
    fun fetchProfile(accessToken: AccessToken, callback: HttpCallback<Profile>) {
        // public_profile 권한이 있으면 사용자 공개 정보를 부여하고 그렇지 않으면 사용자 기본 정보를 부여합니다.
        val api = if (accessToken.scopes.contains("public_profile")) {
            "/account/profile/v1"
        } else {
            "/account/basic-info/v1"
        }

        loginNetworkScope.launch {
            // The full https URL, including the client_id query, is built here because the same
            // string is passed to getAuthorization below. The signed value and the requested URL
            // must therefore stay identical.
            val url = Uri.Builder()
                .scheme("https")
                .authority(getOpenAPIDomain())
                .path(api)
                .appendQueryParameter(
                    "client_id",
                    clientId
                )
                .build()
                .toString()
            // If getAuthorization returns null, the header is still sent, with an empty value.
            openAPIHttp.get(url)
                .addHeader(
                    "Authorization",
                    CodeUtil.getAuthorization(
                        url,
                        "GET",
                        accessToken.kid,
                        accessToken.macKey
                    ) ?: ""
                )
                .retryBackoff(TapHttpBackoff.None())
                .toCall<Profile>()
                .enqueueResult { callback.onSuccess(it) }
                .onFailure {
                    // The failure is only logged, so the callback gets a generic exception without
                    // the original cause.
                    TapLogger.logd("TapHttp", it)
                    // todo 에러 정규화
                    callback.onFail(TapTapException("Fail to fetch profile"))
                }
        }
    }

    fun loginWithCode(
        code: String,
        codeVerifier: String,
        callback: TapTapCallback<AccessToken>
    ) {
        // The version literal matches the one given to both TapHttp builders. If TapJson returns
        // null for the device info, an empty string is sent in its place.
        val params = hashMapOf(
            "client_id" to clientId,
            "grant_type" to "authorization_code",
            "secret_type" to "hmac-sha-1",
            "code" to code,
            "redirect_uri" to "tapoauth://authorize",
            "code_verifier" to codeVerifier,
            "version" to "4.5.3",
            "platform" to "android",
            "info" to (TapJson.encodeToString( // 장치 식별자
                hashMapOf(
                    "device_id" to "${Build.MANUFACTURER} ${Build.MODEL}",
                    "uuid" to TapIdentifierUtil.getInstallUUID()
                )
            ) ?: "")
        )

        // A failure is reported as a fixed-message TapTapException, and the underlying error is
        // dropped.
        loginNetworkScope.launch {
            tokenHttp.postForm(
                "/oauth2/v1/token",
                params
            )
                .retryBackoff(TapHttpBackoff.None()) // retry - 0
                .toCall<AccessToken>()
                .enqueueResult {
                    callback.onSuccess(it)
                }
                .onFailure {
                    // TAP token 요청 실패
                    callback.onFail(
                        TapTapException("Fail to fetch token")
                    )
                }
        }
    }

    /**
     * For example, RND with regionType 0 gives open.api.xdrnd.cn, and non-RND with regionType 1
     * gives open.tapapis.com.
     */
    private fun getOpenAPIDomain(): String {
        if (TapTapKit.isRND()) {
            return if (regionType == 0) "open.api.xdrnd.cn" else "open.api.xdrnd.com"
        }

        return if (regionType == 0) "open.tapapis.cn" else "open.tapapis.com"
    }

    /**
     * This uses the same region and RND selection as getOpenAPIDomain, but with the OAuth hosts.
     */
    private fun getTokenDomain(): String {
        if (TapTapKit.isRND()) {
            return if (regionType == 0) "oauth.api.xdrnd.cn" else "oauth.api.xdrnd.com"
        }
        return if (regionType == 0) "accounts.tapapis.cn" else "accounts.tapapis.com"
    }

    /**
     * Because the client is lazy, the domain is fixed at first use, and later changes to isRND are
     * not picked up.
     */
    private val openAPIHttp by lazy {
        TapHttp.newBuilder("TapLogin", "4.5.3")
            .domain(getOpenAPIDomain())
            .signHandler(TapSignLogin())
            .build()
    }

    private val tokenHttp by lazy {
        TapHttp.newBuilder("TapLogin", "4.5.3")
            .domain(getTokenDomain())
            .signHandler(TapSignLogin())
            .build()
    }

    companion object {
        /**
         * This scope lives in the companion object, so every NetworkClient shares it. Because of
         * the SupervisorJob, one failed request does not cancel the others, and nothing in this
         * class cancels the scope.
         */
        private val loginNetworkScope: CoroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
