/*
 * Lazily created singleton that sends a share to WeChat or QQ. initSDK must run first. It builds
 * the WeChat and QQ handles and, on a background task, fetches the share config whose status gates
 * every later fuseShare call. fuseShare turns the shareType string into a platform number, checks
 * the config, then calls shareToQQ or shareToWeChat. QQ results come back through
 * onTmActivityResult, which forwards them to the listener that the last QQ share left in
 * qqListener. The WeChat handle, QQ handle, pending QQ listener and config are instance state
 * shared by all of these calls.
 */
package com.taldalia.fesushare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldalia.fesushare.base.ShareConfigData;
import com.taldalia.fesushare.listener.FuseSDKInitListener;
import com.taldalia.fesushare.listener.FuseShareListener;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The product's share library: shares to a WeChat chat or Moments through the WeChat open SDK and
 * to QQ through QQ Connect. initSDK (after the privacy agreement) registers both apps and fetches
 * the package's share config from the fusion server.
 */
public class FuseShareSDK {

    /**
     * Platform numbers passed to every FuseShareListener callback. platformOf returns 0 for an
     * unknown shareType, and fuseShare reports that as onError(0, …).
     */
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WECHAT = 2;
    public static final int PLATFORM_WECHAT_TIMELINE = 3;

    /** Fusion-server share config: params packageName, wechatAppId, qqAppId. */
    public static final String PATH_SHARE_CONFIG = "/share/taldalia/shareConfig";

    // QQ Connect share bundle keys; type 1 is a link with title, summary and picture.
    private static final String QQ_KEY_TYPE = "req_type";
    /**
     * shareToQQ always puts this type, so every QQ share goes out with the title, summary and
     * targetUrl taken from ShareParams.
     */
    private static final int QQ_TYPE_DEFAULT = 1;
    private static final String QQ_KEY_TITLE = "title";
    private static final String QQ_KEY_SUMMARY = "summary";
    private static final String QQ_KEY_TARGET_URL = "targetUrl";
    private static final String QQ_KEY_IMAGE_URL = "imageUrl";
    private static final String QQ_KEY_APP_NAME = "appName";

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile FuseShareSDK instance;

    /**
     * Null until initSDK gets a non-empty WeChat id and the SDK loads. shareToWeChat reports an
     * error while it is null.
     */
    private IWXAPI wxApi;
    /**
     * Null until initSDK gets a non-empty QQ id. shareToQQ reports an error while it is null.
     */
    private Tencent tencent;
    /**
     * Listener of the most recent QQ share. Each shareToQQ replaces it and nothing clears it, so
     * onTmActivityResult forwards to whichever QQ share started last.
     */
    private IUiListener qqListener;
    /**
     * Set only when the config request succeeds with code 0 and stays null on any failure.
     * fuseShare refuses to share while it is null.
     */
    private ShareConfigData shareConfig;

    private FuseShareSDK() {
    }

    /**
     * The first, unsynchronised read skips the lock once the instance exists. The second read,
     * inside the lock, stops two threads from both creating one.
     */
    public static FuseShareSDK getInstance() {
        if (instance == null) {
            synchronized (FuseShareSDK.class) {
                if (instance == null) {
                    instance = new FuseShareSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the WeChat and QQ app ids (an empty id leaves that platform out), then asks the
     * fusion server for the share config: listener.onSuccess with it, or onFailed(code, message).
     */
    public void initSDK(Context context, final String wechatAppId, final String qqAppId, final String packageName,
                        final FuseSDKInitListener listener) {
        // A null or empty id skips WeChat entirely and leaves wxApi as an earlier call set it.
        if (!TextUtils.isEmpty(wechatAppId)) {
            try {
                // The third argument asks the WeChat SDK to check the app signature when it talks
                // to WeChat.
                wxApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
                wxApi.registerApp(wechatAppId);
            } catch (LinkageError e) {
                // The WeChat SDK is missing or cannot load here: WeChat shares report an error.
                TaldaLiaLog.e("FuseShareSDK: WeChat SDK unavailable: " + e);
                wxApi = null;
            }
        }
        // As with WeChat, an empty QQ id leaves tencent as it was, so QQ shares then report that
        // no id is configured.
        if (!TextUtils.isEmpty(qqAppId)) {
            // initSDK runs after the privacy agreement.
            Tencent.setIsPermissionGranted(true, Build.MODEL);
            tencent = Tencent.createInstance(qqAppId, context);
        }
        // The config request runs even when both ids are empty. The ids go to the server as given,
        // possibly null or empty, together with the package name.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Void, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Void> publishProgress, Void... voids) {
                        Map<String, String> params = new HashMap<>();
                        params.put("packageName", packageName);
                        params.put("wechatAppId", wechatAppId);
                        params.put("qqAppId", qqAppId);
                        return TaldaLiaHttpUtils.fusionGet(PATH_SHARE_CONFIG, params);
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    // Turns the reply string into a listener call. Every path below ends in
                    // onSuccess or onFailed.
                    @Override
                    public void onPostExecute(String result) {
                        if (TextUtils.isEmpty(result)) {
                            listener.onFailed(-1, "no reply from the fusion server");
                            return;
                        }
                        try {
                            JSONObject reply = new JSONObject(result);
                            // A reply without a code counts as -1 and fails like a server error.
                            // For example, {"message":"x"} gives onFailed(-1, "x").
                            int code = reply.optInt("code", -1);
                            if (code != 0) {
                                listener.onFailed(code, reply.optString("message"));
                                return;
                            }
                            // A successful reply without data still yields a config, with status 0
                            // and the empty qrcode default. fuseShare will then report sharing as
                            // switched off.
                            JSONObject data = reply.optJSONObject("data");
                            ShareConfigData config = new ShareConfigData();
                            if (data != null) {
                                config.setStatus(data.optInt("status"));
                                config.setQrcode(data.optString("qrcode"));
                            }
                            // Stored before the listener is told, so a share started from
                            // onSuccess already sees the config.
                            shareConfig = config;
                            listener.onSuccess(config);
                        } catch (Exception e) {
                            // Catches the JSONException from a body that is not JSON, and also
                            // anything thrown inside onSuccess.
                            listener.onFailed(-1, "bad reply: " + e.getMessage());
                        }
                    }
                })
                .start();
    }

    /** params.shareType picks the platform: "qq", "wechat" or "wechat_timeline". */
    public void fuseShare(Activity activity, ShareParams params, final FuseShareListener listener) {
        // params must not be null. The shareType is matched case-insensitively, so "WeChat" also
        // maps to PLATFORM_WECHAT.
        int platform = platformOf(params.getShareType());
        if (platform == 0) {
            listener.onError(0, "unknown shareType: " + params.getShareType());
            return;
        }
        // The checks run in this order: a known platform first, so later errors can name it, then
        // init, then the server's switch.
        if (shareConfig == null) {
            listener.onError(platform, "share is not initialised");
            return;
        }
        // Only status 1 lets a share through. Status 0, the default when the reply had no data,
        // blocks it.
        if (shareConfig.getStatus() != 1) {
            listener.onError(platform, "share is switched off for this package");
            return;
        }
        // Both WeChat platforms go to one method, where the platform number picks the scene.
        if (platform == PLATFORM_QQ) {
            shareToQQ(activity, params, listener);
        } else {
            shareToWeChat(platform, params, listener);
        }
    }

    /** Passes the QQ activity result on to the pending QQ share. */
    public void onTmActivityResult(int requestCode, int resultCode, Intent data) {
        // Call this from the host activity's onActivityResult. Before any QQ share it does
        // nothing, and request codes are not filtered here but left to
        // Tencent.onActivityResultData.
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    private void shareToQQ(Activity activity, ShareParams params, final FuseShareListener listener) {
        if (tencent == null) {
            listener.onError(PLATFORM_QQ, "QQ app id not configured");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
        bundle.putString(QQ_KEY_TITLE, params.getTitle());
        bundle.putString(QQ_KEY_SUMMARY, params.getContent());
        bundle.putString(QQ_KEY_TARGET_URL, params.getTitleUrl());
        // The image key is added only when there is an image URL, so a share without a picture
        // leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(params.getImageUrl())) {
            bundle.putString(QQ_KEY_IMAGE_URL, params.getImageUrl());
        }
        // The app name sent to QQ is the host app's label from its manifest.
        bundle.putString(QQ_KEY_APP_NAME, String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
        // Replaces the shared qqListener, and this share's result arrives later through
        // onTmActivityResult.
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                listener.onComplete(PLATFORM_QQ, o);
            }

            @Override
            public void onError(UiError uiError) {
                // The UiError becomes text through String.valueOf, so a null error reaches the
                // listener as "null".
                listener.onError(PLATFORM_QQ, String.valueOf(uiError));
            }

            @Override
            public void onCancel() {
                listener.onCancel(PLATFORM_QQ);
            }

            @Override
            public void onWarning(int code) {
                // The warning code is dropped; the listener learns only the platform.
                listener.onWarning(PLATFORM_QQ);
            }
        };
        tencent.shareToQQ(activity, bundle, qqListener);
    }

    private void shareToWeChat(int platform, ShareParams params, FuseShareListener listener) {
        if (wxApi == null) {
            listener.onError(platform, "WeChat app id not configured");
            return;
        }
        // Checked before the message is built, so a device without WeChat fails at once instead of
        // through sendReq.
        if (!wxApi.isWXAppInstalled()) {
            listener.onError(platform, "WeChat is not installed");
            return;
        }
        WXMediaMessage message;
        // With a titleUrl the share is a web page; otherwise it is plain text from the content.
        // For example, an empty titleUrl and content "hi" send a text message "hi".
        if (!TextUtils.isEmpty(params.getTitleUrl())) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = params.getTitleUrl();
            message = new WXMediaMessage(page);
        } else {
            WXTextObject text = new WXTextObject();
            text.text = params.getContent();
            message = new WXMediaMessage(text);
        }
        // Title and description are set on both kinds of message.
        message.title = params.getTitle();
        message.description = params.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes back in WeChat's response. The current millisecond makes it
        // differ from one share to the next.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Only PLATFORM_WECHAT_TIMELINE posts to Moments; PLATFORM_WECHAT goes to a chat.
        req.scene = platform == PLATFORM_WECHAT_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // false means WeChat did not accept the request. true means only that it was handed over,
        // so no success is reported here.
        if (!wxApi.sendReq(req)) {
            listener.onError(platform, "WeChat did not take the share");
            return;
        }
        TaldaLiaLog.d("FuseShareSDK: share handed to WeChat, the result comes to WXEntryActivity");
    }

    /**
     * Null-safe: equalsIgnoreCase called on the constant returns false for a null shareType, which
     * then yields 0.
     */
    private static int platformOf(String shareType) {
        if ("qq".equalsIgnoreCase(shareType)) {
            return PLATFORM_QQ;
        }
        if ("wechat".equalsIgnoreCase(shareType)) {
            return PLATFORM_WECHAT;
        }
        if ("wechat_timeline".equalsIgnoreCase(shareType)) {
            return PLATFORM_WECHAT_TIMELINE;
        }
        return 0;
    }
}
