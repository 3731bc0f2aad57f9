/*
 * Sends funnel events and fetches the funnel on/off switch over HTTP GET on background threads,
 * using AsyncTask subclasses run on THREAD_POOL_EXECUTOR. initSwitch reads TALDALIA_FUNNEL_URL
 * from taldalia_game_config.properties into the shared static funnelHost. It then starts a task
 * that sends a signed query and reports the answer to a SwitchListener on the main thread.
 * uploadSDKFunnelData starts a task that builds a flat parameter map from the session id and the
 * package, device and account beans, then sends it to the event path. Both tasks prefix funnelHost
 * to their path, so initSwitch must run first or the URL is only the bare path.
 */
package com.taldalia.sdkfunnel.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelCode;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.taldalia.sdkfunnel.bean.AccountInfoBean;
import com.taldalia.sdkfunnel.bean.DeviceInfoBean;
import com.taldalia.sdkfunnel.bean.PackageInfoBean;
import com.taldalia.sdkfunnel.listener.SwitchListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Desc: AsyncTaskUtils
 * </p>
 */

public class AsyncTaskUtils {

    private static final String TAG = "TaldaLiaSDK--Funnel";
    private static final boolean isFormal = true;

    // Paths under the funnel host, the setting TALDALIA_FUNNEL_URL (one host for both builds).
    private static final String URL_SDK_FUNNEL_RELEASE = "sdk_funnel_event.gif";
    private static final String URL_SDK_FUNNEL_DEV = URL_SDK_FUNNEL_RELEASE;
    private static final String URL_SDK_FUNNEL_SWITCH_RELEASE = "funnel/conf";
    /**
     * Written by initSwitch and read by both tasks. It is always "" or a value ending in "/", so
     * the paths can be appended without adding a separator.
     */
    private static String funnelHost = "";
    private static final String SIGN_KEY = "";

    /**
     * Returns at once and reports nothing back. Exceptions from starting the task are only logged,
     * and LogUtils drops them unless its switch is on. ext may be null or a JSON object string.
     */
    public static void uploadSDKFunnelData(int eventCode, final PackageInfoBean packageInfoBean,
                                           final DeviceInfoBean deviceInfoBean, final AccountInfoBean accountInfoBean, String ext) {
        try {
            LogUtils.d( "uploadSDKFunnelData......");
            new uploadSDKFunnelTask(eventCode, packageInfoBean, deviceInfoBean, accountInfoBean, ext)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            LogUtils.d( e.getMessage() + "");
        }
    }

    /**
     * Holds one event's inputs until doInBackground runs on a pool thread. An instance can execute
     * only once, as AsyncTask allows.
     */
    private static final class uploadSDKFunnelTask extends AsyncTask<Void, Void, String> {

        private int eventCode;
        private PackageInfoBean packageInfoBean;
        private DeviceInfoBean deviceInfoBean;
        private AccountInfoBean accountInfoBean;
        private String ext;

        public uploadSDKFunnelTask(int eventCode, PackageInfoBean packageInfoBean,
                                   DeviceInfoBean deviceInfoBean, AccountInfoBean accountInfoBean, String ext) {
            this.eventCode = eventCode;
            this.packageInfoBean = packageInfoBean;
            this.deviceInfoBean = deviceInfoBean;
            this.accountInfoBean = accountInfoBean;
            this.ext = ext;
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                // Only the final-state event is delayed, by one second. The delay runs on the
                // worker thread, so the caller is not blocked.
                if (eventCode == TaldaLiaFunnelCode.SDK_FUNNEL_FINAL_STATES) {
                    //让线程停顿1000毫秒
                    Thread.sleep(1000);
                }

                String result = "";
                String sessionId = TaldaLiaFunnelSDK.getInstance().getSessionId();
                // With no session id or no package bean, nothing is sent and the result is "",
                // which onPostExecute only logs.
                if (TextUtils.isEmpty(sessionId) || packageInfoBean == null) {
                    LogUtils.d("sessionId 为空 或 packageInfoBean为空......");
                    return result;
                }

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("session_id", sessionId);
                paramsMap.put("project_id", packageInfoBean.getLeLanProjectId());
                paramsMap.put("sdk_channel_id", packageInfoBean.getChannelId());
                paramsMap.put("sdk_ver", packageInfoBean.getSdkVersionName());
                paramsMap.put("app_type", "1");
                paramsMap.put("idfa", "");

                // A missing bean still adds every key with an empty value, so the query always
                // carries the same set of fields.
                if (deviceInfoBean != null) {
                    paramsMap.put("dev_str", deviceInfoBean.getDevStr());
                    paramsMap.put("imei", deviceInfoBean.getImei());
                    paramsMap.put("oaid", deviceInfoBean.getOaid());
                    paramsMap.put("android_id", deviceInfoBean.getAndroidId());
                    paramsMap.put("model", deviceInfoBean.getDeviceModel());
                    paramsMap.put("brand", deviceInfoBean.getDeviceBrand());
                } else {

                    paramsMap.put("dev_str", "");
                    paramsMap.put("imei", "");
                    paramsMap.put("oaid", "");
                    paramsMap.put("android_id", "");
                    paramsMap.put("model", "");
                    paramsMap.put("brand", "");
                }

                if (accountInfoBean != null) {
                    paramsMap.put("user_id", accountInfoBean.getUserId());
                    paramsMap.put("user_name", accountInfoBean.getUserName());
                } else {
                    paramsMap.put("user_id", "");
                    paramsMap.put("user_name", "");
                }

                paramsMap.put("event_type", "1");
                paramsMap.put("event_code", String.valueOf(eventCode));

                // Only the "period" field of ext is sent. For example, {"period":"30"} gives
                // ext=30, and an object without period gives "" because optString defaults to
                // empty. Invalid JSON throws, which is caught below, so the event is not sent.
                if (!TextUtils.isEmpty(ext)) {

                    JSONObject jsonObject = new JSONObject(ext);
                    String period = jsonObject.optString("period");
                    LogUtils.d("扩展字段=" + ext + ", 间隔时间：" + period);
                    paramsMap.put("ext", period);

                } else {
                    paramsMap.put("ext", "");
                }

                if (isFormal) {
                    result = TaldaLiaHttpUtils.httpGet(funnelHost + URL_SDK_FUNNEL_RELEASE, paramsMap);
                } else {
                    result = TaldaLiaHttpUtils.httpGet(funnelHost + URL_SDK_FUNNEL_DEV, paramsMap);
                }

                return result;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("GetCertificateTask doInBackground error: " + e);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                LogUtils.d("接口回调结果 " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the host synchronously on the calling thread before starting the request. If the
     * properties lookup throws, funnelHost keeps its previous value and no task is started.
     */
    public static void initSwitch(Context mContext, String ext, SwitchListener switchListener) {
        try {
            LogUtils.d("initSwitch.......");
            String host = SDKTools.getAssetPropConfig(mContext, "taldalia_game_config.properties").get("TALDALIA_FUNNEL_URL");
            // For example, "host/api" becomes "host/api/", so the switch URL is
            // "host/api/funnel/conf". A missing key gives "".
            funnelHost = host == null ? "" : (host.endsWith("/") ? host : host + "/");
            new initSwitchTask(mContext, ext, switchListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            LogUtils.d("initSwitch：" + e);
        }
    }

    /**
     * Fetches the switch configuration, then turns the response into exactly one listener callback
     * or none.
     */
    private static final class initSwitchTask extends AsyncTask<Void, Void, String> {

        private Context mContext;
        private String ext;
        private SwitchListener switchListener;

        public initSwitchTask(Context mContext, String ext, SwitchListener switchListener) {
            this.mContext = mContext;
            this.ext = ext;
            this.switchListener = switchListener;
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                String result = "";
                TaldaLiaLog.d("sdkFunnel isFormal = " + isFormal);

                String appIdChannelId = "";
                String packageName = "";
                // A null context leaves both identifiers empty, so the check below stops the
                // request.
                if (mContext != null) {
                    packageName = ConfigUtils.getPackageName(mContext);
                    appIdChannelId = ConfigUtils.getAppIdChannelId(mContext);
                }

                // The request goes out when at least one identifier is non-empty. If both are
                // empty, it returns "", which onPostExecute treats as switch closed.
                if (TextUtils.isEmpty(appIdChannelId) && TextUtils.isEmpty(packageName)) {
                    LogUtils.d("当前appIdChannelId 或 packageName 为空....");
                    return result;
                }

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("appIdChannelId", appIdChannelId + "");
                paramsMap.put("packageName", packageName + "");

                if (TextUtils.isEmpty(ext)) {
                    paramsMap.put("extention", "");
                } else {
                    paramsMap.put("extention", ext);
                }

                // Timestamp in Unix seconds. It is part of the signed string, so each request
                // signs different input.
                long ts = System.currentTimeMillis() / 1000;
                paramsMap.put("ts", String.valueOf(ts));

                // The sign input is every parameter, URL-encoded and ordered by MapKeyComparator,
                // joined as k=v&k=v. The sign field is added only afterwards, so it is never part
                // of its own input.
                String encrypt = URLSortEncode.encrypt(paramsMap);
                // urlEncoded turns every '*' into %2A. This puts the literal '*' back into the
                // string being signed, while the map itself still holds the raw values.
                if (encrypt.contains("%2A")) {
                    encrypt = encrypt.replace("%2A", "*");
                }

                LogUtils.d("sign=" + encrypt);

                String sign = NativeUtils.getSign(mContext, encrypt, "");
                paramsMap.put("sign", sign);

                String url = funnelHost + URL_SDK_FUNNEL_SWITCH_RELEASE;
                result = TaldaLiaHttpUtils.httpGet(url, paramsMap);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {

            LogUtils.d("回调数据：" + s);
            if (!TextUtils.isEmpty(s)) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonsObject = new JSONObject(data);
                            int funnelUp = jsonsObject.getInt("funnelUp");
                            if (funnelUp == 1) {

                                LogUtils.d("开启漏斗上报开关.......");
                                switchListener.onSwitchOpen();

                            }
                        }
                    } else {

                        LogUtils.d("关闭漏斗上报开发.......");
                        switchListener.onSwitchClose();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    LogUtils.d("SDK漏斗日志开关回调数据存在异常......");
                    switchListener.onSwitchClose();
                }
            } else {
                LogUtils.d("");
                switchListener.onSwitchClose();
            }
        }
    }


}
