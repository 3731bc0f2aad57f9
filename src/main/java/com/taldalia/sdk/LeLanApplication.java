/*
 * Reacts to events from the shared EventHandler, and the listener for them is registered only when
 * the host application attaches its base context. One event code is only logged. The other carries
 * a screen-orientation request: an objParams of 1060 plus a JSON strParams with "extendType" equal
 * to "screen" records the choice on the LeLanSDKTransfer singleton. It stores 1002 for landscape
 * or 1001 for portrait, and it passes the value to LeLanSDK straight away only if that SDK is
 * already initialized. The other proxy hooks do nothing or return null.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.LeLanSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import org.json.JSONObject;

public class LeLanApplication implements IApplicationListener {

    private static Context mContext;
    public static String TAG = "TaldaLiaSDK";

    @Override
    public void onProxyAttachBaseContext(Context base) {
        TaldaLiaFunnelSDK.getInstance().isInit(base);

        //注册回调
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int code, boolean isSuccess, String strParams, Object objParams) {
                switch (code) {
                    // The background switch is only logged; the state is not changed.
                    case 991009:
                        Log.d(TAG, "onEvent: 游戏切换到后台");
                        break;
                    // objParams 为 1060 时表示自动横竖屏：
                    // extendType 固定为字符串 screen
                    // extendValue 为 screen_landscape 时横屏，否则竖屏
                    case 991011:
                        try {
                            Log.d(TAG, "objParams1 is " + objParams + ", strParams is " + strParams);
                            // Casting Object to int unboxes an Integer, so a null objParams or one
                            // of another type throws here, and the catch below swallows it.
                            int event = (int) objParams;
                            if (event == 1060){
                                JSONObject extendObj = new JSONObject(strParams);
                                String extendType = extendObj.optString("extendType");
                                String extendValue = extendObj.optString("extendValue");
                                // A break inside the try still leaves the switch, so with an empty
                                // field or an extendType such as "orientation" nothing is
                                // recorded, not even isSetScreen.
                                if (TextUtils.isEmpty(extendType) || TextUtils.isEmpty(extendValue) || !extendType.equals("screen")) {
                                    break;
                                }
                                // Set before the direction is chosen, so a "screen" request with
                                // any non-empty value always marks the screen as set.
                                LeLanSDKTransfer.getInstance().isSetScreen = true;
                                if (extendValue.equals("screen_landscape")) {
                                    //横屏
                                    LeLanSDKTransfer.getInstance().autoSwitchScreenType = 1002;
                                    if (LeLanSDKTransfer.getInstance().leLanSdkInited) {
                                        LeLanSDK.getInstance().setCustomScreenDirection(1002);
                                    }

                                } else {
                                    LeLanSDKTransfer.getInstance().autoSwitchScreenType = 1001;
                                    //竖屏
                                    if (LeLanSDKTransfer.getInstance().leLanSdkInited) {
                                        LeLanSDK.getInstance().setCustomScreenDirection(1001);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onEvent: objParams1 event app screen switch error");
                            e.printStackTrace();
                        }

                        break;
                }

            }
        });
    }

    @Override
    public void onProxyCreate() {
        TaldaLiaLog.d("TaldaLiaOfficialApplication onProxyCreate do nothing...");
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public Resources onProxyGetResource() {
        return null;
    }

    @Override
    public Object onProxyGetSystemService(String name) {
        return null;
    }
}
