/*
 * Wraps the FuseShareSDK in a singleton created lazily on first access. init only registers an
 * event listener, and the actual share SDK initialization waits until event code 991004 arrives.
 * Initialization takes the WeChat and QQ app ids from the channel parameters. On success it sets a
 * static ready flag and stores the returned status and QR code as a JSON string in MidData. share
 * forwards requests and turns each of the four listener outcomes into an 8001 result with a JSON
 * payload. Activity results are forwarded only after initialization has succeeded.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taldalia.fesushare.FuseShareSDK;
import com.taldalia.fesushare.base.ShareConfigData;
import com.taldalia.fesushare.listener.FuseSDKInitListener;
import com.taldalia.fesushare.listener.FuseShareListener;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePluginSDK {
    private static SharePluginSDK mInstance;
    public static String TAG = "TaldaLia_SharePluginSDK";
    /**
     * Set only in the init success callback, and it stays false after a failed init. It gates
     * onActivityResult.
     */
    private static boolean sdkInited = false;

    public static SharePluginSDK getInstance() {
        if (mInstance == null) {
            mInstance = new SharePluginSDK();
        }
        return mInstance;
    }

    private SharePluginSDK() {

    }

    protected void init() {
        //注册回调
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int code, boolean isSuccess, String strParams, Object objParams) {
                switch (code) {
                    case 991004:
                        try {
                            // Any exception from initialization is logged and not rethrown, so the
                            // event dispatch continues.
                            EventHandler.getInstance().makeCallLog("SharePluginSDK.initShareSdk");
                            initShareSdk();
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;
                }
            }
        });
    }

    protected void initShareSdk() {
        SDKParams params = TaldaLiaSDK.getInstance().getChannelInfo();
        TaldaLiaLog.d("SharePluginSDK init: " + params.toString());
        String wechatId = "";
        String qqId = "";
        // A missing key leaves an empty id, and initialization is still attempted with it.
        if (params.contains("LeLanWechatAppId")) {
            wechatId = params.getString("LeLanWechatAppId");
        }
        if (params.contains("LeLanQqAppid")) {
            qqId = params.getString("LeLanQqAppid");
            // replace removes every "SY", not only a prefix: "SY1234" becomes "1234".
            qqId = qqId.replace("SY", "");
        }
        TaldaLiaLog.d("SharePluginSDK init: " + "\"" + wechatId + "\",\"" + qqId + "\"");
        FuseShareSDK.getInstance().initSDK(TaldaLiaSDK.getInstance().getContext(), wechatId,
                qqId, TaldaLiaSDK.getInstance().getContext().getPackageName(), new FuseSDKInitListener() {
                    @Override
                    public void onSuccess(ShareConfigData shareConfigData) {
                        Log.d(SharePluginSDK.TAG, "SharePluginSDK init onSuccess shareCig = " + shareConfigData.toString());
                        // The flag is set before the JSON is built, so activity results are
                        // forwarded even if storing the share data fails.
                        sdkInited = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Produces a payload such as {"status":...,"qrcode":...}, handed to
                            // MidData as a string.
                            jsonObject.put("status", shareConfigData.getStatus());
                            jsonObject.put("qrcode", shareConfigData.getQrcode());
                            MidData.setShareData(jsonObject.toString());
                            TaldaLiaLog.d("setShareData: " + jsonObject.toString());
                        } catch (JSONException e) {
                            TaldaLiaLog.e("FuseShareSDK init onSuccess error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // Failure is only logged, so sdkInited stays false and later activity
                        // results are ignored.
                        Log.d(SharePluginSDK.TAG, "SharePluginSDK init onFailed code=" + i + ", msg=" + s);
                    }
                });
    }

    public void share(ShareParams params) {
        TaldaLiaLog.d("SharePluginSDK.share: "+params.getTitle());
        FuseShareSDK.getInstance().fuseShare(TaldaLiaSDK.getInstance().getContext(), params, new FuseShareListener() {
            @Override
            public void onComplete(int i, Object o) {
                // Every outcome sends {"type":"QQ","callback":<name>,"data":...} under code 8001.
                // Only onComplete reports isSuccess true.
                JSONObject data = new JSONObject();
                try {
                    data.put("type", "QQ");
                    data.put("callback", "onComplete");
                    // A null o makes toString throw. The catch then logs it, and the payload is
                    // sent without "data".
                    data.put("data", o.toString());
                } catch (Exception e) {
                    TaldaLiaLog.e("share.onComplete error: " + e.getMessage());
                }
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8001, true, data.toString());
            }

            @Override
            public void onError(int i, String s) {
                JSONObject data = new JSONObject();
                try {
                    data.put("type", "QQ");
                    data.put("callback", "onError");
                    data.put("data", s);
                } catch (Exception e) {
                    TaldaLiaLog.e("share.onComplete error: " + e.getMessage());
                }
                // Errors pass the SDK's message as data, but the int code is dropped.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8001, false, data.toString());
            }

            @Override
            public void onCancel(int i) {
                JSONObject data = new JSONObject();
                try {
                    data.put("type", "QQ");
                    data.put("callback", "onCancel");
                    data.put("data", "");
                } catch (Exception e) {
                    TaldaLiaLog.e("share.onComplete error: " + e.getMessage());
                }
                // Cancel and warning both report failure with empty data, and their int codes are
                // not forwarded.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8001, false, data.toString());
            }

            @Override
            public void onWarning(int i) {
                JSONObject data = new JSONObject();
                try {
                    data.put("type", "QQ");
                    data.put("callback", "onWarning");
                    data.put("data", "");
                } catch (Exception e) {
                    TaldaLiaLog.e("share.onComplete error: " + e.getMessage());
                }
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8001, false, data.toString());
            }
        });
    }

    /**
     * Results that arrive before a successful init are dropped silently.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkInited) {
            try {
                FuseShareSDK.getInstance().onTmActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
