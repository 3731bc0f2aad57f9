/*
 * Connects the SDK to the WindMillAd rewarded-video service through a lazily created singleton.
 * init registers an EventHandler listener and settles the screen orientation. On event 991006 that
 * listener runs initSdk, which fetches the distributed ad config, saves the ad unit id, starts
 * WindMillAd and hands the id to VideoAdHandler; on event 991001 it preloads ads and checks for
 * undelivered orders. loadAd, showAd and ifLoaded forward per-slot requests to VideoAdHandler, and
 * getCallbackJson builds the signed order payload.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.tobid.OrderHistory;
import com.taldalia.sdk.tobid.VideoAdHandler;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.windmill.sdk.WindMillAd;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToBidSDK {
    private static ToBidSDK mInstance = null;
    public static String TAG = "TaldaLia_ToBidSDK";
    /**
     * Set only from an ad_code_id that contains an underscore; otherwise it keeps its earlier
     * value, null at first, and that value goes to startWithAppId.
     */
    private String toBidAppid;
    private String defaultVideoId;
    /**
     * Only ever set to true, by init; nothing here resets it to false.
     */
    public boolean isPortrait = false;

    private ToBidSDK() {
    }

    public static ToBidSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ToBidSDK();
        }
        return mInstance;
    }

    public void init() {
        TaldaLiaLog.d(TAG + " init");
        // Each init call adds another listener, so a second call would make each event run twice.
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context activity, int event, boolean isResume, String description, Object extend) {
                // Any exception from either event handler is logged and not passed back to
                // EventHandler.
                try {
                    switch (event) {
                        case 991001:
                            EventHandler.getInstance().makeCallLog("ToBidSDK.resetCache");
                            /** 缓存adId信息 **/
                            VideoAdHandler.preLoad();
                            /** 检测是否存在未发货游戏订单 **/
                            OrderHistory.checkOrders(TaldaLiaSDK.getInstance().getContext());
                            break;
                        case 991006:
                            EventHandler.getInstance().makeCallLog("ToBidSDK.initSdk");
                            /** 激活广告配置信息 **/
                            initSdk();
                            break;
                    }
                } catch (Exception e) {
                    TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                }
            }
        });
        SDKParams p = TaldaLiaSDK.getInstance().getChannelInfo();
        if (p != null) {
            // A channel SCREEN_ORIENTATION value wins over the device: only exactly "PORTRAIT"
            // sets portrait, so "LANDSCAPE" or "portrait" leaves false even on an upright screen;
            // without the key, the current configuration orientation decides.
            if (p.contains("SCREEN_ORIENTATION")) {
                if (p.getString("SCREEN_ORIENTATION").equals("PORTRAIT")) {
                    isPortrait = true;
                }
            } else {
                if (TaldaLiaSDK.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isPortrait = true;
                }
            }
        } else {
            // The listener above is still registered, so its events are still handled while
            // isPortrait stays false.
            TaldaLiaLog.e("ToBidSDK init failed: empty params, init fuse sdk first!");
        }
    }

    private void initSdk() {
        // AutoSize exemptions are applied before the config request, whether or not that request
        // later succeeds.
        setAutoSizeConfig();
        /** 获取激励广告配置信息 **/
        TaldaLiaExtraPlugin.queryDistributeConfig(new ResultListener() {
            @Override
            public void onSuccessResult(int errorCode, String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String iaa_config = jsonObject.optString("ad_code_id");
                    // 格式为 appId_广告位id，或仅广告位id
                    if (iaa_config.contains("_")) {
                        String[] tempArr = iaa_config.split("_");
                        toBidAppid = tempArr[0];
                        defaultVideoId = tempArr[1];
                    } else {
                        defaultVideoId = iaa_config;
                    }
                    // optString gives "" for a missing key, so an absent ad_code_id ends here and
                    // WindMillAd is not started.
                    if (!TextUtils.isEmpty(defaultVideoId)) {
                        SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(), "ad_code_id", defaultVideoId);
                        TaldaLiaLog.e("ToBidSDK init: toBidAppid=" + toBidAppid + ", defaultVideoId=" + defaultVideoId);
                        // The shared WindMillAd is configured before startWithAppId, and
                        // VideoAdHandler gets the default id only after the start call.
                        WindMillAd windMillAd = WindMillAd.sharedAds();
                        windMillAd.setAdult(true);
                        windMillAd.setPersonalizedAdvertisingOn(true);
                        windMillAd.setDebugEnable(true);
                        windMillAd.startWithAppId(TaldaLiaSDK.getInstance().getContext(), toBidAppid);
                        VideoAdHandler.init(defaultVideoId);
                    } else {
                        TaldaLiaLog.e("请检查融合后台：包体是否已关联广告位id");
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; no listener hears of it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailResult(int errorCode, String desc) {
                TaldaLiaLog.d("queryDistributeConfig onFailResult: " + desc);
            }
        });
    }

    public void loadAd(String jsonData, ResultListener listener) {
        TaldaLiaLog.d(TAG + " loadAd: " + jsonData);
        try {
            // Missing fields come back as "" or 0; a missing or unknown adType falls to the
            // default branch, and the listener is then never called.
            JSONObject jsonObject = new JSONObject(jsonData);
            String slotTag = jsonObject.optString("slotTag");
            int adType = jsonObject.optInt("adType");
            String adCodeId = jsonObject.optString("adCodeId");
            String roleId = jsonObject.optString("roleId");
            String serverId = jsonObject.optString("serverId");
            String productId = jsonObject.optString("productId");
            int productNum = jsonObject.optInt("productNum");
            int price = jsonObject.optInt("price");
            String extension = jsonObject.optString("extension");
            switch (adType) {
                case 2:
                /** 默认支持激励视频 **/
                    VideoAdHandler.load(slotTag, adCodeId, roleId, serverId, productId, productNum, price, extension, listener);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers bad JSON and any exception from VideoAdHandler.load, both reported as code 0.
            listener.onFailResult(0, "input json error");
        }
    }

    public void showAd(String slotTag, ResultListener listener) {
        TaldaLiaLog.d(TAG + " showAd: " + slotTag);
        // A slot that has not loaded fails with code 0 without reaching VideoAdHandler.show.
        if (ifLoaded(slotTag)) {
            VideoAdHandler.show(slotTag, listener);
        } else {
            listener.onFailResult(0, "Ad with slotTag " + slotTag + " not loaded");
        }
    }

    public boolean ifLoaded(String slotTag) {
        return VideoAdHandler.ifLoaded(slotTag);
    }

    // 通过反射让广告相关Activity不参与AutoSize适配
    private void setAutoSizeConfig() {
        TaldaLiaLog.e("setAutoSizeConfig start");
        try {
            // Looked up by reflection, so the adaptation library is optional; if it is absent, the
            // exception is logged and nothing is exempted.
            Class<?> shushuInstance = Class.forName("me.shushu.autosize.AutoSizeConfig");
            Method getInstanceMethod = shushuInstance.getDeclaredMethod("getInstance");
            Object mShushu = getInstanceMethod.invoke(null);

            Method getManagerMethod = shushuInstance.getMethod("getExternalAdaptManager");
            Object mManager = getManagerMethod.invoke(mShushu);
            // An early return here skips the finish log.
            if (mManager == null) {
                return;
            }
            Class<?> adjust = mManager.getClass();
            Method cancelAdaptMethod = adjust.getMethod("addCancelAdaptOfActivity", Class.class);
            String[] exceptClassNames = new String[] {"com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity", "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity", "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity", "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T", "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity", "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T", "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity", "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity", "com.ss.android.downloadlib.activity.JumpKllkActivity", "com.ss.android.downloadlib.activity.TTDelegateActivity", "com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity", "com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity", "com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity", "com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity"};
            // The names are handled in order; the first one that fails to load ends the loop, and
            // the names after it stay adapted.
            for (String s : exceptClassNames) {
                Class<?> exceptClass = Class.forName(s);
                cancelAdaptMethod.invoke(mManager, exceptClass);
            }
        } catch (Exception e) {
            TaldaLiaLog.e("setAutoSizeConfig error:" + e.getMessage());
        }
        TaldaLiaLog.e("setAutoSizeConfig finish");
    }

    public String getCallbackJson(String roleId, String serverId, String productId, int productNum, int price, String extension) {
        // The signed map holds every field as a string, so a null extension is signed as "null"
        // and price as its decimal text, for example 600 as "600".
        Map<String, String> map = new HashMap<>();
        map.put("userId", TaldaLiaSDK.getInstance().getUToken().getUID());
        map.put("roleId", roleId);
        map.put("serverId", serverId);
        map.put("productId", productId);
        map.put("productNum", String.valueOf(productNum));
        map.put("price", String.valueOf(price));
        map.put("from", "taldalia");
        map.put("extension", String.valueOf(extension));
        String urlEncode = URLSortAndEncode.encrypt(map);
        // Any encoded asterisk is signed as a literal *.
        urlEncode = urlEncode.replace("%2A", "*");
        // The app key is appended directly after the encoded string with no separator, and the
        // SHA-1 hex result is lowercased.
        String temp = urlEncode + TaldaLiaSDK.getInstance().getAppKey();
        String sign = NativeUtils.sha1Encrypt(TaldaLiaSDK.getInstance().getContext(), temp);
        sign = sign.toLowerCase();

        JSONObject params = new JSONObject();
        String callBackStr = "";
        try {
            params.put("userId", TaldaLiaSDK.getInstance().getUToken().getUID());
            params.put("roleId", roleId);
            params.put("serverId", serverId);
            params.put("productId", productId);
            params.put("productNum", String.valueOf(productNum));
            params.put("price", price);
            params.put("from", "taldalia");
            params.put("extension", extension);
            params.put("sign", sign);
            callBackStr = params.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callBackStr;
    }
}
