// Stand-in for the Aliyun number-auth SDK's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (not served by any
// registry): carrier one-key login. checkEnvAvailable reports the environment as available and getLoginToken answers as
// if the user confirmed on the auth page, both through the TokenResultListener on the main looper, with JSON that
// model.TokenRet reads: code "600000" carries a fresh one-time token. No auth page is shown. Without the SDK info
// (setAuthSDKInfo) both answer onTokenFailed. The listener is read when the answer is delivered, so
// setAuthListener(null) stops answers still pending.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {

    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String VERSION = "standin-1.0";
    /** The code that carries a login token (the one the callers act on). */
    private static final String CODE_TOKEN_SUCCESS = "600000";
    /** The stand-in's own codes. */
    private static final String CODE_ENV_AVAILABLE = "600001";
    private static final String CODE_NO_SDK_INFO = "600002";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> authRegisterXmlConfigs = new ArrayList<>();
    private final List<AuthRegisterXmlConfig> privacyRegisterXmlConfigs = new ArrayList<>();
    private volatile TokenResultListener tokenResultListener;
    private String authSdkInfo;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private boolean expandAuthPageCheckedScope;
    private boolean keepAuthPageLandscapeFullScreen;
    private boolean loginPageShown;
    private boolean loginLoadingShown;
    private boolean privacyPageShown;

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process; each call sets its listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenResultListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        if (config != null) {
            authRegisterXmlConfigs.add(config);
        }
    }

    public void removeAuthRegisterXmlConfig() {
        authRegisterXmlConfigs.clear();
    }

    public void addPrivacyRegisterXmlConfig(AuthRegisterXmlConfig config) {
        if (config != null) {
            privacyRegisterXmlConfigs.add(config);
        }
    }

    public void removePrivacyRegisterXmlConfig() {
        privacyRegisterXmlConfigs.clear();
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        expandAuthPageCheckedScope = expand;
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
        keepAuthPageLandscapeFullScreen = keep;
    }

    public void checkEnvAvailable(int type) {
        if (TextUtils.isEmpty(authSdkInfo)) {
            deliver(false, CODE_NO_SDK_INFO, "auth SDK info not set", null);
            return;
        }
        deliver(true, CODE_ENV_AVAILABLE, "environment available (type " + type + ")", null);
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        if (TextUtils.isEmpty(authSdkInfo)) {
            deliver(false, CODE_NO_SDK_INFO, "auth SDK info not set", null);
            return;
        }
        loginPageShown = true;
        loginLoadingShown = true;
        if (reporter.isLoggerEnable()) {
            Log.d(TAG, "getLoginToken timeout=" + timeoutMillis + "ms, custom layouts=" + authRegisterXmlConfigs.size()
                    + ", login button: " + (authUIConfig == null ? null : authUIConfig.get("logBtnText")));
        }
        deliver(true, CODE_TOKEN_SUCCESS, "get token success", UUID.randomUUID().toString().replace("-", ""));
    }

    public void hideLoginLoading() {
        loginLoadingShown = false;
    }

    public void quitLoginPage() {
        loginPageShown = false;
        loginLoadingShown = false;
        privacyPageShown = false;
    }

    public void quitPrivacyPage() {
        privacyPageShown = false;
    }

    private void deliver(final boolean success, String code, String msg, String token) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            if (token != null) {
                result.put("token", token);
            }
        } catch (JSONException ignored) {
        }
        final String json = result.toString();
        if (reporter.isLoggerEnable()) {
            Log.d(TAG, (success ? "onTokenSuccess " : "onTokenFailed ") + code + " " + msg);
        }
        mainHandler.post(() -> {
            TokenResultListener listener = tokenResultListener;
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onTokenSuccess(json);
            } else {
                listener.onTokenFailed(json);
            }
        });
    }
}
