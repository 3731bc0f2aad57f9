// Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent, not served by any registry): QQ sign-in without the QQ app.
// login answers the listener on the main looper with a session for this app id and device (openid stable per app and
// device, a fresh access_token per login); shareToQQ answers onComplete. No QQ activity is started, so
// onActivityResultData has nothing to deliver.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    private static final String TAG = "Tencent";
    /** Lifetime of an access token in seconds (90 days). */
    private static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 3600;
    private static final int ERROR_NO_PERMISSION = -1;
    private static final int ERROR_BAD_ARGUMENT = -2;

    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private static boolean permissionGranted;
    private static String grantedModel;

    private final String appId;
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId, context);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    /** The host declares that the user agreed to the privacy terms; login refuses until then. */
    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
        grantedModel = model;
    }

    /** Results arrive through login's callback directly, so there is never a pending activity result here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Returns 0 when the login was started; the outcome reaches the listener on the main looper. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener == null) {
            return ERROR_BAD_ARGUMENT;
        }
        if (!permissionGranted) {
            post(() -> listener.onError(new UiError(ERROR_NO_PERMISSION, "privacy permission not granted", null)));
            return ERROR_NO_PERMISSION;
        }
        if (activity == null) {
            post(() -> listener.onError(new UiError(ERROR_BAD_ARGUMENT, "activity is null", null)));
            return ERROR_BAD_ARGUMENT;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("msg", "");
            result.put("openid", openId());
            // Both tokens are random UUID hex made on the device, so QQ's services do not accept
            // them, unlike the tokens the QQ Connect SDK receives from QQ.
            result.put("access_token", randomToken());
            result.put("pay_token", randomToken());
            result.put("expires_in", TOKEN_LIFETIME_SECONDS);
            result.put("expires_time", System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000);
            result.put("scope", scope == null ? "" : scope);
        } catch (JSONException e) {
            post(() -> listener.onError(new UiError(ERROR_BAD_ARGUMENT, e.getMessage(), null)));
            return ERROR_BAD_ARGUMENT;
        }
        Log.d(TAG, "login appId=" + appId + " model=" + grantedModel);
        post(() -> listener.onComplete(result));
        return 0;
    }

    /**
     * Shares the link described by the bundle (req_type, title, summary, targetUrl, imageUrl, appName). A bundle
     * with a title and a target URL is taken: the listener gets onComplete with {"ret":0} on the main looper.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (!permissionGranted) {
            post(() -> listener.onError(new UiError(ERROR_NO_PERMISSION, "privacy permission not granted", null)));
            return;
        }
        if (activity == null || params == null) {
            post(() -> listener.onError(new UiError(ERROR_BAD_ARGUMENT, "activity and params are required", null)));
            return;
        }
        final String title = params.getString("title");
        final String targetUrl = params.getString("targetUrl");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
            post(() -> listener.onError(new UiError(ERROR_BAD_ARGUMENT, "title and targetUrl are required", null)));
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
        } catch (JSONException ignored) {
        }
        Log.d(TAG, "shareToQQ appId=" + appId + " title=" + title + " url=" + targetUrl);
        // Nothing reaches QQ here. The QQ Connect SDK opens QQ to carry out the share and answers
        // the listener afterwards.
        post(() -> listener.onComplete(result));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Stable per app id and device. */
    private String openId() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        String seed = appId + "|" + (androidId == null ? "" : androidId) + "|" + appContext.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
        }
    }

    private static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
