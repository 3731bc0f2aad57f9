/*
 * Adapts the user interface by forwarding most calls to the LeLanSDKTransfer singleton or directly
 * to LeLanSDK, and it starts that transfer's initialization when constructed.
 * extendedFunctionInterface first offers each code to the plugin registry, then dispatches on
 * numeric codes. Some codes report back through TaldaLiaSDK.onExtendedFunctionInterfaceResult at
 * once, some do so later from LeLanSDK listener callbacks, and many report nothing. Two static
 * helpers read configuration strings from manifest meta-data or from a properties file in assets.
 * Several interface methods are empty or return null.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.QrCodeInfoListener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.game.utils.Arrays;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

public class LeLanUser implements IUser {

    private final static String TAG = "TaldaLiaSDK";
    /**
     * Shared by every getConfig call that reads from assets, created on first use. Each load adds
     * to it, so keys from earlier loads stay unless a later load overwrites them.
     */
    public static Properties instancePro = null;
    /**
     * Only these names make isSupportMethod return true; implemented methods not listed here, such
     * as loginCustom or queryProducts, report false.
     */
    private String[] supportedMethods = new String[]{"login", "switchLogin", "logout", "exit", "submitExtraData", "getCurrChannel", "showAccountCenter",
            "getSubChannel", "realName","queryAge", "scanningFunction", "extendedFunctionInterface"};

    /**
     * The activity argument is not used. Any exception from initialization is printed and
     * swallowed, so construction always completes, even if the transfer failed to initialize.
     */
    public LeLanUser(Activity context) {
        try {
            Log.e(TAG, "LeLanUser初始化调用成功");
            LeLanSDKTransfer.getInstance().initSDK(TaldaLiaSDK.getInstance().getChannelInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void exit() {
        Log.e(TAG, "LeLanUser"+"exit");
        LeLanSDKTransfer.getInstance().exit();
    }

    @Override
    public void login() {
        Log.e(TAG, "LeLanUser"+"login");
        LeLanSDKTransfer.getInstance().login();
    }

    @Override
    public void loginCustom(String s) {
    }

    @Override
    public void logout() {
        Log.e(TAG, "LeLanUser"+"logout");
        LeLanSDKTransfer.getInstance().logout();
    }

    @Override
    public void postGiftCode(String s) {

    }

    @Override
    public void queryAntiAddiction() {
        
    }

    @Override
    public void queryProducts() {
        
    }

    @Override
    public boolean showAccountCenter() {
        TaldaLiaLog.d("执行 showAccountCenter");
        LeLanSDKTransfer.getInstance().showAccountCenter();
        return true;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        LeLanSDKTransfer.getInstance().submitGameData(userExtraData);
    }

    @Override
    public void extEventFunc(String eventData) {
        Log.d(TAG, "extEventFunc: "+eventData);
        LeLanSDKTransfer.getInstance().extEventFunc(eventData);
    }

    @Override
    public void switchLogin() {
        Log.d(TAG, "LeLanUser"+"switchLogin");
        LeLanSDKTransfer.getInstance().switchLgoin();
    }

    @Override
    public void realNameRegister() {
        
    }

    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        return null;
    }

    @Override
    public void queryAge(int queryAge) {
        Log.d(TAG, "LeLanSDKTransfer.sdkQueryAge()...");
        LeLanSDKTransfer.getInstance().queryAge(queryAge);
    }

    @Override
    public void SpecialPrivilegeDetection(int i) {
        
    }

    @Override
    public void queryBindPhone(int i) {
        
    }

    /**
     * Code 1 opens the account web page with {"type":"account","navigation":1}, and code 6 opens
     * the forum. Every other code is ignored without any callback.
     */
    @Override
    public void userExtraMethodEntrance(int code) {
        Log.d(TAG, "userExtraMethodEntrance:code=" + code);
        switch (code) {
            case 1:
                try {
                    // Building the JSON can throw the checked JSONException, so the whole request
                    // is wrapped and failures are only printed.
                    JSONObject object = new JSONObject();
                    object.put("type","account");
                    object.put("navigation", 1);
                    LeLanSDK.getInstance().openWebPage(object.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 6:
                LeLanSDKTransfer.getInstance().openForum();
                break;
            default:
                break;
        }
    }

    @Override
    public void realName() {
        LeLanSDKTransfer.getInstance().realName();
    }

    @Override
    public void scanningFunction(Context context, String msg) {
        Log.d(TAG, "scanningFunction: "+msg);
        // The cast throws ClassCastException when context is not an Activity, and nothing here
        // catches it.
        LeLanSDKTransfer.getInstance().scan((Activity) context,msg);
    }

    @Override
    public void extendedFunctionInterface(Context context,int code, String msg) {
        Log.d(TAG, "extendedFunctionInterface: code=" + code + " msg=" + msg);
        // Plugins get the first chance at every code. When one handles it, nothing below runs and
        // no result is reported from this method.
        boolean includeCode = TaldaLiaPlugins.getInstance().handleExtendedFunction(context, code, msg);
        if (includeCode) {
            return;
        }
        // Only 114, 1024 and unknown codes report synchronously, while 1037, 1038 and 1050 report
        // from their listeners. All other cases forward the request and send no result from here.
        switch (code) {
            //查询是否支持某方法
            case 114:
                // The isSuccess slot carries the answer to whether the transfer supports the
                // method named by msg, and msg is echoed back as the data.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(114, LeLanSDKTransfer.getInstance().supportMethod(msg), msg);
                break;
            //传入游戏token信息
            case 1005:
                LeLanSDKTransfer.getInstance().setGameToken(msg);
                break;
            case 1024:
                // 1024 always reports success. With no tag, the caller receives the fallback JSON
                // whose tag name is "-1" instead of an empty string.
                String activationTagInfo = LeLanSDKTransfer.getInstance().getActivationTag();
                if (!TextUtils.isEmpty(activationTagInfo)) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1024, true, activationTagInfo);
                } else {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1024, true, "{\"activation_test_tag_name\":\"-1\"}");
                }
                break;
            case 1001:
                LeLanSDKTransfer.getInstance().showVisitorsTime(msg);
                break;
            case 1016:
                LeLanSDKTransfer.getInstance().showAccountCenter();
                break;
            case 1020:
                LeLanSDKTransfer.getInstance().openWebPage(msg);
                break;
            case 1023:
                LeLanSDKTransfer.getInstance().openForum();
                break;
            case 1011:
                LeLanSDKTransfer.getInstance().openWebView(msg);
                break;
            case 1022:
                LeLanSDKTransfer.getInstance().openCustomerService();
                break;
            case 1018:
                // 1018 uses the SDK's stored context, not the context argument, unlike 1037 and
                // 1038.
                LeLanSDKTransfer.getInstance().scan(TaldaLiaSDK.getInstance().getContext(),msg);
                break;
            case 1047:
                //打开乐蓝SDK生态角色信息页面
                Log.d(TAG, "1047 open ecplogy role info page");
                LeLanSDK.getInstance().openEcologyRoleInfo(msg);
                break;
            case 1046:
                //打开生态排行榜页面
                Log.d(TAG, "1046 open ecology ranking list");
                LeLanSDK.getInstance().openEcologyInfo(msg);
                break;
            case 1037:
                //启动分区
                LeLanSDK.getInstance().startZone(context, msg, new StartZoneListener() {
                    @Override
                    public void startZoneSuccess() {
                        Log.d(TAG, "startZoneSuccess: 1037 callback true");
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1037, true, "");
                    }

                    @Override
                    public void startZoneFail(String message) {
                        Log.d(TAG, "startZoneFail: 1037 callback false, "+ message);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1037, false, message);
                    }
                });
                break;
            case 1038:
                //分区状态查询
                LeLanSDK.getInstance().checkZoneStatus(context, msg, new CheckZoneStatusListener() {
                    @Override
                    public void checkZoneStatusSuccess() {
                        Log.d(TAG, "checkZoneStatusSuccess: 1038 callback true");
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1038, true, "");
                    }

                    @Override
                    public void checkZoneStatusFail(String message) {
                        Log.d(TAG, "checkZoneStatusFail: 1038 callback false, " + message);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1038, false, message);
                    }
                });
                break;
            case 1039:
                //透传分区信息
                Log.d(TAG, "1039 transfer");
                LeLanSDK.getInstance().setLoginZoneParams(msg);
                break;
            case 1050:
                //普通扫码接口
                Log.d(TAG, "1050 normal scan");
                try {
                    JSONObject data = new JSONObject(msg);
                    // Missing fields default to 0 for scanType and "" for exdata. For example,
                    // {"scanType":2,"exdata":"abc"} scans with type 2 and extra data "abc".
                    int scanType = data.optInt("scanType");
                    String exData = data.optString("exdata");
                    LeLanSDK.getInstance().normalScan(TaldaLiaSDK.getInstance().getContext(), exData, scanType, new QrCodeInfoListener() {
                        @Override
                        public void getQrCodeInfoSuccess(String s) {
                            // A reply containing the verification-failure text is only logged, so
                            // the caller gets no 1050 result in that case. Only other replies are
                            // reported as successes.
                            if (s.contains("扫描校验失败")) {
                                Log.d(TAG, "扫码校验失败，data=" + s);
                            } else {
                                Log.d(TAG, "扫码成功，data=" + s);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1050, true, s);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1057:
                try {
                    LeLanSDK.getInstance().openLoginManager(TaldaLiaSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1060:
                // 自动横竖屏：
                // extendType 固定为字符串 screen
                // extendValue 为 screen_landscape 时横屏，否则竖屏
                try {
                    JSONObject extendObj = new JSONObject(msg);
                    String extendType = extendObj.optString("extendType");
                    String extendValue = extendObj.optString("extendValue");
                    // The break leaves the switch from inside the try, so empty fields skip the
                    // whole request. Unlike the application-level listener, this path logs why it
                    // skipped.
                    if (TextUtils.isEmpty(extendType) || TextUtils.isEmpty(extendValue)) {
                        TaldaLiaLog.d("LeLanUser both exit empty，extendType is " + extendType + ", extendValue is " + extendValue);
                        break;
                    }
                    if (extendType.equals("screen")){
                        // Marked as set before the direction is chosen, for any non-empty
                        // extendValue.
                        LeLanSDKTransfer.getInstance().isSetScreen = true;
                        // "screen_landscape" maps to 1002; every other value, e.g. "portrait",
                        // maps to 1001.
                        if (extendValue.equals("screen_landscape")) {
                            //横屏
                            LeLanSDKTransfer.getInstance().autoSwitchScreenType = 1002;
                            // Applied immediately only after LeLanSDK has initialized; otherwise
                            // only the transfer fields keep the choice.
                            if (LeLanSDKTransfer.getInstance().leLanSdkInited) {
                                LeLanSDK.getInstance().setCustomScreenDirection(1002);
                            }

                        } else {
                            //竖屏
                            LeLanSDKTransfer.getInstance().autoSwitchScreenType = 1001;
                            if (LeLanSDKTransfer.getInstance().leLanSdkInited) {
                                LeLanSDK.getInstance().setCustomScreenDirection(1001);
                            }

                        }
                    }else{
                        TaldaLiaLog.d("LeLanUser extendType is " + extendType);
                    }
                } catch (Exception e) {
                    TaldaLiaLog.d("LeLanUser event app screen switch error");
                    e.printStackTrace();
                }
                break;
            default:
                //不支持直接返回false
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, false, "method not support");
                break;
        }
    }

    @Override
    public String parameterObtainInterface(Context context, int code, String msg) {
        return null;
    }

    @Override
    public String getChannelDealer(Context context) {
        return "taldalia";
    }

    @Override
    public String getADParams(Context context) {
        TaldaLiaLog.d("User.getADParams");
        return "";
    }

    @Override
    public String getCurrChannel(Context context) {
        // String.valueOf turns the channel id into text, e.g. 1024 becomes "1024".
        String currChannelId = String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId());
        Log.e(TAG, "LeLanUser"+"getCurrChannel"+": "+currChannelId);
        return currChannelId;
    }

    @Override
    public String getSubChannel(Context context) {
        Log.e(TAG, "LeLanUser"+"getSubChannel"+ " SubChannelId=" + TaldaLiaSDK.getInstance().getSubChannelId());
        // Concatenating with "" converts the id to its string form.
        return TaldaLiaSDK.getInstance().getSubChannelId() + "";
    }

    /**
     * Returns the manifest meta-data value as text via concatenation, e.g. an Integer 123 becomes
     * "123". It returns null when the key is absent or the package lookup throws.
     */
    public static String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
                return appInfo.metaData.get(key) + "";
            } else {
                Log.e("U8SDK", "The meta-data key is not exists." + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * from selects the source: 1 reads manifest meta-data, 2 reads the assets properties file, and
     * any other value is logged. An empty key returns "" at once. This method never returns null;
     * missing values, failures and bad sources all give "".
     */
    public static String getConfig(Context context, String key, int from) {
        try {
            if (TextUtils.isEmpty(key)) {
                return "";
            }
            if (context == null) {
                // A null context falls back to the SDK's application so both sources can still be
                // read.
                context = TaldaLiaSDK.getInstance().getApplication();
            }
            if (from == 1) {// 从 meta-data里面读取
                String value = getMetaData(context, key);
                if (TextUtils.isEmpty(value)) {
                    // Turns getMetaData's null into "" so callers can compare without a null
                    // check.
                    value = "";
                }
                return value;
            } else if (from == 2) {// 从 assets 下的配置文件读取
                if (instancePro == null) {
                    instancePro = new Properties();
                }
                // The file is read again on every call. Reading through a UTF-8 reader, not a raw
                // stream, keeps non-Latin values intact, because Properties.load on a byte stream
                // decodes ISO-8859-1.
                instancePro.load(new InputStreamReader(context.getAssets().open("taldalia_channel_config.properties"), StandardCharsets.UTF_8));// 按UTF-8格式读取
                String value = instancePro.getProperty(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                return value;
            } else {// current type is invalid
                Log.d("TaldaLiaSDK", "getConfig: 当前Type不符合要求：type=" + from);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
