/*
 * A singleton runs TapTap login and scope authorization. init stores the client id and region, and
 * creates the network client. loginWithScope or authWithScope then records a single pending
 * callback, starts a session id, and launches the login activity with a LoginRequest. That
 * activity reports back through handleLoginResponse, which turns a code into a token, or uses a
 * token as given. For login it also fetches the profile before completing. notifyCancel and
 * notifyFail clear the pending callback and the isHandlingResponse flag, which lets the next
 * request start. Public entry points other than onBackPressed require init first.
 */
package com.taptap.sdk.login.internal

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.taptap.sdk.compliance.api.ComplianceService
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.internal.bean.LoginRequest
import com.taptap.sdk.login.internal.bean.LoginResponse
import com.taptap.sdk.login.internal.handlers.web.WebLoginFragment
import com.taptap.sdk.login.internal.net.HttpCallback
import com.taptap.sdk.login.internal.net.NetworkClient
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import org.json.JSONObject
import java.util.UUID

object LoginManager {
    private const val TAG = "TapLogin"

    /**
     * Set once by init; reading it earlier throws, because it is lateinit.
     */
    lateinit var clientId: String
        private set
    var regionType = 0
        private set
    private var isInitialized = false

    private var loginCallback: TapTapCallback<TapTapAccount>? = null
    private var authCallback: TapTapCallback<AccessToken>? = null

    // 防止重复处理响应的标志位
    private var isHandlingResponse = false

    /**
     * Empty means no session yet; the sessionId getter fills it lazily, and volatile makes writes
     * from any thread visible to readers.
     */
    @Volatile
    private var currentSessionId: String = ""

    /**
     * Selects the loginType string that goes into tracking events and the login info string.
     */
    internal var currentLoginEntrance: LoginEntrance = LoginEntrance.WEB

    internal lateinit var networkClient: NetworkClient
        private set

    /**
     * Resolved on first use and may be null, in which case no age range scope is added to login
     * requests.
     */
    private val complianceService: ComplianceService? by lazy {
        ServiceManagerComponent.injectOrNull()
    }

    /**
     * Only the first call takes effect; later calls keep the original client id and region.
     */
    fun init(clientId: String, regionType: Int) {
        if (isInitialized) {
            TapLogger.logd(TAG, "LoginManager is already initialized, do not init again")
            return
        }
        AccountManager.init()
        this.clientId = clientId
        this.regionType = regionType
        networkClient = NetworkClient(clientId, regionType)
        // Starts a token refresh at startup and ignores both its success and its failure.
        networkClient.refreshToken({ }, { })
        // Set last, so a throw inside the setup above leaves init retryable.
        isInitialized = true
    }

    fun authWithScope(
        activity: Activity,
        scopes: Array<String>,
        isPreApproved: Boolean,
        callback: TapTapCallback<AccessToken>
    ) {
        // Unlike login, this path skips the SDK checker, the empty-scope check and tracking.
        assertInitialized()
        // 检查是否已有授权请求正在进行，如果有则拒绝新请求
        if (authCallback != null) {
            callback.onFail(TapTapException("Another auth request is in progress"))
            return
        }
        authCallback = callback
        // A fresh session id per request, set before the request is built so the tracking JSON and
        // the info string share it.
        currentSessionId = generateSessionId()
        startLoginProcess(activity, scopes, isPreApproved, isAuth = true)
    }

    fun loginWithScope(
        activity: Activity,
        scopes: Array<String>,
        callback: TapTapCallback<TapTapAccount>
    ) {
        loginWithScope(activity, scopes, false, callback)
    }

    fun loginWithScope(
        activity: Activity,
        scopes: Array<String>,
        isPreApproved: Boolean,
        callback: TapTapCallback<TapTapAccount>
    ) {
        // When the checker fails, the method returns without invoking the callback.
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        assertInitialized()
        // 检查是否已有登录请求正在进行，如果有则拒绝新请求
        if (loginCallback != null) {
            callback.onFail(TapTapException("Another login request is in progress"))
            return
        }

        // Generated before scope validation so an empty-scope failure is tracked under this
        // session.
        currentSessionId = generateSessionId()
        LoginTracker.trackFuncStart("loginWithScopes", sessionId)

        if (scopes.isEmpty()) {
            LoginTracker.trackFail(
                "loginWithScopes",
                sessionId,
                mapOf("login_type" to loginType),
                -1,
                "Scope is empty"
            )
            callback.onFail(TapTapException("Scope cannot be empty"))
            return
        }

        // Stored only after validation, so a rejected call does not block later requests.
        loginCallback = callback
        startLoginProcess(activity, scopes, isPreApproved, isAuth = false)
    }

    private fun startLoginProcess(
        activity: Activity,
        scopes: Array<String>,
        isPreApproved: Boolean,
        isAuth: Boolean
    ) {
        // 添加合规Scope
        val requestedScope = scopes.toMutableList()
        // Only login requests gain the compliance scope. For example, scopes [a] with an age range
        // scope s become [a, s], while [a, s] stays unchanged.
        if (!isAuth) {
            complianceService?.ageRangeScope?.let {
                if (!requestedScope.contains(it)) {
                    requestedScope.add(it)
                }
            }
        }
        // The random first value becomes request.state, which handleLoginResponse compares with
        // response.id to pair a response with its request.
        val request = LoginRequest(
            UUID.randomUUID().toString(),
            clientId,
            requestedScope.toTypedArray(),
            "4.5.3",
            generateInfo(activity, isPreApproved, requestedScope),
            generateTrackInfo(requestedScope),
            regionType,
            isPreApproved,
            isAuth = isAuth
        )
        LoginActivityImpl.startLoginActivity(activity, request)
    }

    fun handleLoginResponse(
        context: Context,
        request: LoginRequest?,
        response: LoginResponse?
    ) {
        // A missing or mismatched response fails. With a null request, notifyFail takes the login
        // branch, because isAuth is not true.
        if (request == null || response == null || request.state != response.id) {
            notifyFail(request, TapTapException("Fail to login"))
            return
        }
        if (response.cancel) {
            notifyCancel(request)
            return
        }
        if (!response.errorMessage.isNullOrEmpty()) {
            // The server's access_denied error is reported as a user cancel rather than a failure.
            if (response.errorMessage == "access_denied") {
                notifyCancel(request)
            } else {
                notifyFail(request, TapTapException(response.errorMessage ?: "Fail to login"))
            }
            return
        }
        // Only the login path calls this after the profile arrives; the auth path never closes the
        // hosting activity.
        val onSuccessCallback: () -> Unit = {
            // 登录完成后关闭承载登录流程的页面
            (context as? Activity)?.finish()
        }
        // A code wins over a token. apply returns its non-null receiver, so the token branch runs
        // only when code is null, and the fail branch runs only when both are null.
        response.code?.apply {
            // 设置处理状态为 true，防止在异步操作完成前被取消
            isHandlingResponse = true
            handleLoginWithCode(this@apply, request, onSuccessCallback)
        } ?: response.token?.apply {
            // 设置处理状态为 true，防止在异步操作完成前被取消
            isHandlingResponse = true
            handleLoginWithToken(this@apply, request, onSuccessCallback)
        } ?: notifyFail(request, TapTapException("Fail to login"))
    }

    private fun handleLoginWithCode(
        code: String,
        request: LoginRequest?,
        onFinish: () -> Unit
    ) {
        // Without a request, the tracker gets an empty string and the code exchange gets an empty
        // verifier.
        LoginTracker.trackAuthCode(request?.trackInfo ?: "")
        networkClient.loginWithCode(
            code,
            request?.codeVerifier ?: "",
            object : TapTapCallback<AccessToken> {
                override fun onSuccess(result: AccessToken) {
                    handleLoginWithToken(result, request, onFinish)
                }

                override fun onFail(exception: TapTapException) {
                    notifyFail(request, exception)
                }

                override fun onCancel() {
                    notifyCancel(request)
                }
            }
        )
    }

    private fun handleLoginWithToken(
        token: AccessToken,
        request: LoginRequest?,
        onFinish: () -> Unit
    ) {
        // Authorization ends with the raw token; no profile is fetched.
        if (request?.isAuth == true) {
            // 授权流程完成，重置处理状态
            isHandlingResponse = false
            authCallback?.onSuccess(token)
            authCallback = null
        } else {
            // The flag stays set during the profile fetch, so destroying the activity meanwhile
            // does not cancel the login.
            networkClient.fetchProfile(token, object : HttpCallback<TapTapAccount> {
                override fun onSuccess(data: TapTapAccount) {
                    isHandlingResponse = false
                    loginCallback?.onSuccess(data)
                    loginCallback = null
                    onFinish()
                }

                // A profile failure fails the login but does not finish the activity.
                override fun onFail(exception: TapTapException) {
                    notifyFail(request, exception)
                }
            })
        }
    }

    fun getCurrentTapAccount(): TapTapAccount? {
        assertInitialized()
        // Returns whatever account AccountManager holds, which may be null.
        return AccountManager.account
    }

    fun logout() {
        assertInitialized()
        // Clears only the cached account; any pending login callback is untouched.
        AccountManager.clearCache()
    }

    fun onBackPressed(activity: Activity?) {
        // Uses the platform fragment manager and forwards the back press only to a
        // WebLoginFragment tagged login_fragment.
        val fragment = activity?.fragmentManager?.findFragmentByTag("login_fragment")
        if (fragment != null && fragment is WebLoginFragment) {
            fragment.onBackPressed()
        }
    }

    /**
     * Called when the login activity is destroyed; it cancels the flow unless a code or token is
     * still being processed.
     */
    fun onActivityDestroy(request: LoginRequest?) {
        // 如果正在处理响应，不要取消
        if (isHandlingResponse) {
            return
        }
        // Once the callback has been cleared, this becomes a no-op apart from resetting the flag.
        notifyCancel(request)
    }

    /**
     * Repeated calls are harmless: the callback is nulled after the first one, and cancel tracking
     * happens only while a login callback is pending.
     */
    fun notifyCancel(request: LoginRequest?) {
        // 重置处理响应状态
        isHandlingResponse = false
        if (request?.isAuth == true) {
            authCallback?.onCancel()
            authCallback = null
        } else {
            loginCallback?.let {
                LoginTracker.trackCancel(
                    "loginWithScopes",
                    sessionId,
                    mapOf("login_type" to loginType)
                )
                it.onCancel()
            }
            loginCallback = null
        }
    }

    /**
     * Mirrors notifyCancel: it routes by request.isAuth, tracks only pending logins, and clears
     * the callback so a later request can start.
     */
    fun notifyFail(request: LoginRequest?, exception: TapTapException) {
        // 重置处理响应状态
        isHandlingResponse = false
        if (request?.isAuth == true) {
            authCallback?.onFail(exception)
            authCallback = null
        } else {
            loginCallback?.let {
                LoginTracker.trackFail(
                    "loginWithScopes",
                    sessionId,
                    mapOf("login_type" to loginType),
                    -1,
                    exception.message
                )
                it.onFail(exception)
            }
            loginCallback = null
        }
    }

    private fun assertInitialized() {
        if (!isInitialized) {
            throw TapTapException("TapLogin has not been initialized!")
        }
    }

    /**
     * Maps the entrance to the tracked login type; for example, WEB becomes embedded_web.
     */
    internal val loginType: String
        get() = when (currentLoginEntrance) {
            LoginEntrance.CLOUD -> {
                "cloud"
            }

            LoginEntrance.CLIENT -> {
                "mobile_client"
            }

            LoginEntrance.WEB -> {
                "embedded_web"
            }
        }

    /**
     * Builds the JSON tracking payload sent with the request, using the same session id and login
     * type as generateInfo.
     */
    private fun generateTrackInfo(requestedScope: MutableList<String>): String {
        return JSONObject().apply {
            put("scopes", requestedScope.joinToString(","))
            put("session_id", sessionId)
            put("session_type", "tapsdk")
            put("tapsdk_client_id", clientId)
            put("tapsdk_login_type", loginType)
        }.toString()
    }

    /**
     * Returns the current session id, or creates and stores one if none exists, so reads before a
     * request still share a stable id.
     */
    internal val sessionId: String
        get() = currentSessionId.ifEmpty {
            generateSessionId().also { currentSessionId = it }
        }

    /**
     * Builds an ampersand-joined key=value string. For example, a portrait activity with
     * isPreApproved true yields orientation=vertical and preapproved=1, and landscape gives
     * horizontal.
     */
    private fun generateInfo(
        activity: Activity,
        isPreApproved: Boolean,
        requestScope: MutableList<String>
    ): String {
        val infoBuilder = StringBuilder()
        val isOrientationPortrait =
            activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        infoBuilder.apply {
            append("biz_source=GAME")
                .append("&client_id=${clientId}")
                .append("&uuid=${TapIdentifierUtil.getInstallUUID()}")
                .append("&name=TapLoginAndroid")
                .append("&scopes=${requestScope.joinToString(",")}")
                .append("&session_id=${sessionId}")
                .append("&session_type=tapsdk")
                .append("&tapsdk_login_type=${loginType}")
                .append("&orientation=${if (isOrientationPortrait) "vertical" else "horizontal"}")
                .append("&version=4.5.3")
                .append("&version_code=405030000")
                .append("&preapproved=${if (isPreApproved) 1 else 0}")
        }
        return infoBuilder.toString()
    }
}
