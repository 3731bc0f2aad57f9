/*
 * Adapts the host SDK to the LeLan channel SDK through one lazily created instance.
 * initSDK(SDKParams) reads the screen orientation and installs activity-lifecycle forwarding. It
 * also registers an EventHandler listener, then starts the privacy-agreement check. The channel
 * itself is initialised only when event 991005 arrives and runs postInit. postInit builds the
 * single ILeLanSDKListener that turns channel callbacks into host callbacks and reports, then sets
 * leLanSdkInited, which login checks. The other methods turn host requests (payment, role events,
 * web pages, age and scan queries) into LeLanSDK calls, taking the host context from TaldaLiaSDK
 * on each call.
 */
package com.taldalia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.RealNameListener;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.log.LogUtils;
import com.taldalia.sdk.log.LogcatUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.log.TrackLog;
import com.taldalia.sdk.plugin.TaldaLiaExtraADUser;
import com.taldalia.sdk.plugin.TaldaLiaPush;
import com.taldalia.sdk.verify.UToken;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.taldalia.game.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the host SDK (TaldaLiaSDK) to LeLanSDK: it holds the privacy gate, initialises the channel
 * only after event 991005, and maps channel callbacks back to the host.
 */
public class LeLanSDKTransfer {

    /**
     * Created on the first getInstance call; the private constructor keeps other code from
     * creating more.
     */
    private static LeLanSDKTransfer instance;
    private LeLanSDKTransfer(){

    }
    /**
     * Set true only at the end of postInit, after initData has been called; login refuses to reach
     * the channel while it is false, and nothing in this class sets it back.
     */
    public boolean leLanSdkInited;
    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static LeLanSDKTransfer getInstance() {
        if (instance == null) {
            synchronized (LeLanSDKTransfer.class) {
                if (instance == null) {
                    instance = new LeLanSDKTransfer();
                }
            }
        }
        return instance;
    }
    /**
     * Orientation code passed to initData when isSetScreen is false; parseSDKParams sets it to
     * 1001 (portrait) or 1002 (landscape).
     */
    public int screenType;
    /**
     * When true, postInit passes autoSwitchScreenType instead of screenType to initData; no method
     * in this class sets it, so it stays false unless other code assigns it.
     */
    public boolean isSetScreen = false;

    /**
     * Orientation code used only when isSetScreen is true; it defaults to the same 1001 that
     * parseSDKParams uses for portrait.
     */
    public int autoSwitchScreenType = 1001;

    /**
     * Holds the params from the last non-null initSDK argument; parseSDKParams reads it, and
     * onInitSuccess passes it to LogcatUtils.
     */
    private SDKParams sdkParams;
    public static String TAG = "TaldaLiaSDK";
    /**
     * A null argument keeps the params stored earlier, but parseSDKParams reads sdkParams
     * directly, so the first call needs non-null params.
     */
    public void initSDK(SDKParams params) {
        if (params != null) {
            this.sdkParams = params;
        }
        parseSDKParams();
        initSDK();
    }

    private boolean showAgreement;
    @SuppressLint("LongLogTag")
    private void parseSDKParams() {
        // Reset to portrait on each parse, so a later call without the landscape flag does not
        // keep an old 1002.
        screenType = 1001; //竖屏
        // SCREEN_ORIENTATION "LANDSCAPE" gives 1002; "landscape", "PORTRAIT" or a missing key all
        // give 1001, since equals is case-sensitive and null is guarded.
        String orientation = sdkParams.getString("SCREEN_ORIENTATION");
        if(orientation!=null && orientation.equals("LANDSCAPE")){
            screenType = 1002; //横屏
        }

        showAgreement = true;


    }

    /**
     * Sets up the forwarding only and does not touch the channel SDK. The event listener is
     * registered before checkAndShowAgreement runs, so any 991004 or 991005 event raised during
     * that call already reaches it.
     */
    private void initSDK() {//这里初始化客户的SDK.进行登录，支付等动作
        Log.d(TAG,"initSDK...");
        // Forwards host activity lifecycle events. Only permission results, activity results,
        // start and destroy do work; the other overrides only log.
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Both arrays must be non-null before the result is passed to LeLanSDK and
                // LogUtils; otherwise the event is dropped after nothing but this check.
                if (permissions != null && grantResults != null){
                    Log.d(TAG, "onRequestPermissionsResult: requestCode = " + requestCode);
                    LeLanSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
                    LogUtils.getInstance().onRequestPermissionsResult(TaldaLiaSDK.getInstance().getContext(), requestCode, permissions, grantResults);
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);

                LeLanSDK.getInstance().onActivityResult(requestCode, resultCode, data);
                // After the channel has handled the result, the host activity is told that its
                // window has focus again.
                TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);

            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(TAG, "onNewIntent....");
            }

            @Override
            public void onCreate() {
                Log.d(TAG, "onCreate...");

            }

            @Override
            public void onStart() {
                TaldaLiaLog.d("onStart...");
                // Until event 991004 sets privacyAgreed, each onStart reports lost focus to the
                // host activity; after it, onStart reports gained focus.
                if(privacyAgreed){
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
                }else{
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(false);

                }

            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume:...");
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause...");

            }

            @Override
            public void onRestart() {
                Log.d(TAG, "onRestart...");

            }

            @Override
            public void onStop() {
                Log.d(TAG, "onStop...");

            }

            @Override
            public void onDestroy() {
                Log.d(TAG, "onDestroy...");
                // The channel is shut down first, then System.exit(0) ends the whole process, so
                // the host activity's destroy also ends the app.
                LeLanSDK.getInstance().onDestroy();
                System.exit(0);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                Log.d(TAG, "onWindowFocusChanged..." +hasFocus);
            }
        });

        // Handles host events by integer code under the tag "Lelan"; any code not listed leaves
        // the switch without action. Each branch catches its own exceptions, so a failure is
        // logged instead of propagating into EventHandler.
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int code, boolean success, String message, Object data) {
                switch (code) {
                    case 991001:
                        try {
                            Log.d(TAG, "onEvent: 融合登录成功......");
                            // The funnel report has its own catch, so a failure in it only prints
                            // a stack trace; the outer catch covers the log call around it.
                            try {
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(5000, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onEvent: EventHandler onEvent error " + e.toString());
                        }
                        break;
                    case 991004:
                        try {
                            // Records the agreement, so later onStart calls report focus gained.
                            // It does not initialise the channel; that waits for 991005.
                            EventHandler.getInstance().makeCallLog("Lelan.privacyAgreed");
                            privacyAgreed = true;
                            Log.d(TAG, "onEvent: 同意协议");
                            try {
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(2100, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onEvent: EventHandler onEvent error " + e.toString());
                        }
                        break;
                    case 991005:
                        try {
                            EventHandler.getInstance().makeCallLog("Lelan.postInit");
                            // This is the only call to postInit, so the channel is initialised
                            // only when this event arrives, and each arrival runs postInit again.
                            postInit();
                        } catch (Exception e) {
                            Log.d(TAG, "onEvent: EventHandler onEvent error " + e.toString());
                        }
                        break;
                    case 991007:
                        try {
                            Log.d(TAG, "onEvent: 弹出隐私协议......");
                            try {
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(2000, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onEvent: EventHandler onEvent error " + e.toString());
                        }
                        break;
                    case 991008:
                        try {
                            Log.d(TAG, "onEvent: 二次确认不同意隐私协议.......");
                            try {
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(2200, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onEvent: EventHandler onEvent error " + e.toString());
                        }
                        break;

                }
            }
        }, "Lelan");

        // Called last, after both the activity callback and the event listener are in place.
        PrivacyActivity.checkAndShowAgreement();
    }

    /**
     * Starts false; only event 991004 sets it to true, and only onStart reads it.
     */
    private boolean privacyAgreed;

    /**
     * Builds the channel listener and picks the server and orientation codes. It then initialises
     * LeLanSDK first at application level and then with the activity context, and marks the SDK
     * ready. leLanSdkInited is set as soon as initData returns, whether or not onInitSuccess has
     * arrived yet.
     */
    private void postInit() {
        Log.e(TAG, "postInit..."); //开始融合初始化.并传入回调函数
        // Kept in a field so that exit can hand the same listener back to the channel.
        leLanSDKListener = new ILeLanSDKListener() {
            @Override
            public void onSwitch() {
                Log.e(TAG, "切换账号");
                // An account switch made on the channel side reaches the host as onSwitchAccount.
                TaldaLiaSDK.getInstance().onSwitchAccount();
            }
            @Override
            public void onLogout(final int code, final String msg) {
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onLoginSuccess(final int code, final String account, final String time, final String sign,final String name,final String extension) {
                Log.d(TAG, "onLoginSuccess: 融合登录成功.....");
                Log.i("taldalia:escalation:sdklogin:success","sdk登录成功！");
                TrackLog.track("login_sdk_success","onLoginSuccess code="+code+" message="+account+" timeStamp="+time+" tick="+sign+" name="+name+" s4="+extension);
                // Login payload for the host, with the keys account, ts, tick, account_name and
                // extension; the extension is passed on as the raw string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("account",account);
                    jsonObject.put("ts",time);
                    jsonObject.put("tick",sign);
                    jsonObject.put("account_name",name);
                    jsonObject.put("extension",extension);
                    // A non-empty extension is parsed as JSON so that activation_test_tag_name can
                    // be saved in shared preferences for getActivationTag. The parse failure is
                    // caught here, so onLoginResult is still called. Example:
                    // {"activation_test_tag_name":"b"} stores "b", and {} stores the empty string
                    // that optString returns.
                    if(!TextUtils.isEmpty(extension)){ //融合登录如果有activation_json
                        try {
                            JSONObject activation_json = new JSONObject(extension);
                            String activation_test_tag_name  = activation_json.optString("activation_test_tag_name");
                            SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(),"activation_test_tag_name", activation_test_tag_name);
                            Log.d(TAG, "onLoginSuccess: activation_json "+activation_test_tag_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Reached only if none of the put calls above threw; a JSONException skips the
                    // host login result.
                    TaldaLiaSDK.getInstance().onLoginResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "onLoginSuccess: lelan init success, do ininAdDSK()...");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onInitSuccess(int code, String msg) {
                Log.i("taldalia:escalation:sdkinit:success","sdk初始化成功！");
                Log.d(TAG, "onInitSuccess: init success。。。");
                // Reports result code 1 to the host, then starts push and logs package and login
                // details using the params that initSDK stored.
                TaldaLiaSDK.getInstance().onResult(1, "init success");
                TaldaLiaPush.getInstance().startPush(); //推送的开启
                LogcatUtils.getPackageInfo(TaldaLiaSDK.getInstance().getContext(),sdkParams);
                LogcatUtils.getLoginParam(TaldaLiaSDK.getInstance().getContext());
            }

            @Override
            public void onBindPhoneSuccess(int code, String msg) {
            }

            @Override
            public void exit(int code, final String msg) {
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onPaySuccess(String orderId, int price, String proId, String proName) {
                //上报广告相关数据.
                Log.i("taldalia:escalation:sdkpay:success","支付成功！");
                // The payment goes to TrackLog first. Then a JSON object with orderId, price,
                // productId and productName goes to the host's ad pay report, which is sent even
                // if a put fails, with whatever keys were added before the failure.
                TrackLog.track("pay_sdk_success","onPaySuccess: orderId="+orderId+" price="+price+" productId="+proId+" productName="+proName);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId",orderId);
                    jsonObject.put("price",price);
                    jsonObject.put("productId",proId);
                    jsonObject.put("productName",proName);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TaldaLiaSDK.getInstance().adPayDataReoprt(jsonObject.toString());
            }

            @Override
            public void onResult(int code, String msg) {
                Log.i("taldalia:escalation","sdk回调！");
                TaldaLiaLog.d(code+msg);
                // Any other channel result is passed to the host with its code and message
                // unchanged.
                TaldaLiaSDK.getInstance().onResult(code,msg);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onRegisterSuccess(int code, String type, String uid) {
                Log.i("taldalia:escalation:sdkregister:success","sdk注册成功！");
                TrackLog.track("login_sdk_register","code="+code+"type="+type+"uid="+uid);
                // The registration report is sent only if all three puts succeed, unlike the pay
                // report above.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("type",type );
                    jsonObject.put("uid",uid );
                    TaldaLiaSDK.getInstance().adRegisterDataReport(jsonObject.toString()); //注册上报
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onRealNameSuccess(int code, String msg, int age) {
                Log.i("taldalia:escalation:sdkrealname:success","实名认证成功！");
                // Only the age reaches the host; the code and message are dropped.
                TaldaLiaSDK.getInstance().onRealNameResult(age);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onSwitchLoginSuccess(int code, String msg, String extra1, String extra2) {
                Log.i("taldalia:escalation:switchaccount:success","切换账号成功！");

            }
        };

        // MidUtils.isDevEnv selects between 2001, the production server, and 2002, the test
        // server.
        int serverType = 2001; //正式环境.
        if(MidUtils.getInstance().isDevEnv()){ //测试环境的切换.
            serverType = 2002;
        }
        Log.d(TAG, "serverType: "+serverType);
        Log.d(TAG, "isSetScreen: "+isSetScreen);
        Log.d(TAG, "autoSwitchScreenType: "+autoSwitchScreenType);

        // Application-level init runs before initData, which receives the host context, the server
        // code, the orientation code and the listener.
        LeLanSDK.getInstance().lelanApplicationInit(TaldaLiaSDK.getInstance().getApplication());
        if (isSetScreen) {
            LeLanSDK.getInstance().initData(TaldaLiaSDK.getInstance().getContext(), serverType, autoSwitchScreenType, leLanSDKListener);
        } else {
            LeLanSDK.getInstance().initData(TaldaLiaSDK.getInstance().getContext(), serverType,screenType, leLanSDKListener);
        }
        leLanSdkInited = true;
        // Reported once per postInit run, after the SDK has been marked ready.
        TaldaLiaExtraPlugin.reportAppStart();

    }

    /**
     * The call is always tracked as login_invoke, but until postInit has run it only logs and does
     * not reach the channel.
     */
    public void login() { //登录时候
        TrackLog.track("login_invoke","");
        if(leLanSdkInited){
            LeLanSDK.getInstance().login(TaldaLiaSDK.getInstance().getContext());
        }else{
            Log.d(TAG, "login: 请先初始化SDK");
        }

    }

    /**
     * Asks the channel to switch account, then notifies IntegratedataSDK through gameBack; the
     * result of the switch comes back later through onSwitch.
     */
    public void switchLgoin() { //切换账号
        Log.d(TAG, "switchLgoin: eLanSDKTransfer.switchLgoin()");
        LeLanSDK.getInstance().onSwitch(TaldaLiaSDK.getInstance().getContext());
        IntegratedataSDK.getInstance().gameBack();
    }

    /**
     * Logout and exit take the same path: both call the channel's exit with the stored listener.
     */
    public void logout() { //退出账号.
        Log.d(TAG, "logout...");
        exit();
    }

    public void exit() { //退出游戏
        Log.d(TAG, "exit...");
        try{
            // Any exception from the channel exit is caught and printed, so this method does not
            // throw to its caller.
            LeLanSDK.getInstance().exit(TaldaLiaSDK.getInstance().getContext(), leLanSDKListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("LongLogTag")
    public void pay(PayParams data) {//发起支付
        Log.i("taldalia:escalation:order:success","下单成功！");
        TrackLog.track("pay_invoke","");
        LeLanPayParams leLanPayParams = new LeLanPayParams();
        leLanPayParams.setProductId(data.getProductId()); //产品id
        leLanPayParams.setProductName(data.getProductName());
        leLanPayParams.setProductDesc(data.getProductDesc());
        leLanPayParams.setPrice(data.getPrice()); //金额
        leLanPayParams.setRatio(data.getRatio());//充值比例
        leLanPayParams.setBuyNum(data.getBuyNum());//购买数量
        leLanPayParams.setCoinNum(data.getCoinNum());//游戏币个数
        leLanPayParams.setServerId(data.getServerId());//  区服ID
        leLanPayParams.setServerName(data.getServerName()); // 区服名字
        leLanPayParams.setRoleId(data.getRoleId());//  角色ID
        leLanPayParams.setRoleName(data.getRoleName());//  角色名称
        leLanPayParams.setRoleLevel(data.getRoleLevel());//  角色等级
        leLanPayParams.setPayNotifyUrl(data.getExtension());//游戏回调Url
        // The vip value is sent as its String.valueOf text.
        leLanPayParams.setVip(String.valueOf(data.getVip()));
        leLanPayParams.setOrderID(data.getOrderID());
        // The order id fills both the order id and the extension of the channel params.
        leLanPayParams.setExtension(data.getOrderID());
        leLanPayParams.setChannelPaySign(data.getChannelPaySign());
        leLanPayParams.setCurrency(data.getCurrency());
        // This report has its own try, so a failure in building or sending it does not stop the
        // channel payment below.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventType","sdkPay");
            jsonObject.put("serverID",data.getServerId());
            jsonObject.put("serverName",data.getServerName());
            jsonObject.put("roleID",data.getRoleId());
            jsonObject.put("roleName",data.getRoleName());
            jsonObject.put("roleLevel",data.getRoleLevel());
            jsonObject.put("vip",data.getVip());
            jsonObject.put("currency",data.getCurrency());
            jsonObject.put("extData",data.getExtData());
            TaldaLiaExtraADUser.getInstance().extendedFunctionInterface(20002,jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the ad pay report switch is on, the params carry {"ad_upload":"1"} as their ad
        // extension; otherwise that field is not set.
        if(MidUtils.getInstance().isAdPayReport()){ //上报广告sdk支付,打开开关
            JSONObject adPay = new JSONObject();
            try {
                adPay.put("ad_upload","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            leLanPayParams.setAdEctension(adPay.toString());
        }

        Log.d("LeLanPayTest","OrderID= "+data.getOrderID()+"sign="+data.getChannelPaySign());

        LeLanSDK.getInstance().pay(TaldaLiaSDK.getInstance().getContext(), leLanPayParams);
    }
    @Deprecated
    public void submitGameData(UserExtraData data) { //上报数据.
        TaldaLiaLog.d("submitGameData="+data.getDataType());
        TaldaLiaLog.d("getUID = "+TaldaLiaSDK.getInstance().getUToken().getUID());
        TaldaLiaLog.d("getUsername = "+TaldaLiaSDK.getInstance().getUToken().getUsername());
        TaldaLiaLog.d("getSdkUsername = "+TaldaLiaSDK.getInstance().getUToken().getSdkUsername());

        TaldaLiaLog.d("getPartyMasterID = "+data.getPartyMasterID());
        TaldaLiaLog.d("getRoleID = "+data.getRoleID());
        TaldaLiaLog.d("getRoleName = "+data.getRoleName());
        TaldaLiaLog.d("getPower = "+data.getPower());
        TaldaLiaLog.d("getRoleCreateTime = "+data.getRoleCreateTime());
        TaldaLiaLog.d("getServerID = "+data.getServerID());
        TaldaLiaLog.d("getServerName = "+data.getServerName());

        Map<String, String> map = new HashMap<>();
        map.put("account_id", TaldaLiaSDK.getInstance().getUToken().getUID());
        map.put("account_name", TaldaLiaSDK.getInstance().getUToken().getSdkUsername());

        map.put("role_id", data.getRoleID());//  角色ID
        map.put("role_name", data.getRoleName());//  角色名称
        map.put("role_level", data.getRoleLevel()+"");//  角色等级
        map.put("server_id", data.getServerID()); // 游戏服id
        map.put("server_name", data.getServerName()); // 游戏服名称

        map.put("sdk_ver", LeLanConfig.lelan_version); // sdk 版本
        map.put("game_ver", data.getPartyMasterID()); // 游戏版本

        switch(data.getDataType()){
            case 0:
                TaldaLiaLog.d("submitGameData 自定义事件");
                break;
            case 1:
                TaldaLiaLog.d("GasubmitmeData 选择服务器");
                break;
            case 2:
                TaldaLiaLog.d("submitGameData 创建角色");
                break;
            case 3:
                TaldaLiaLog.d("submitGameData 角色登录");
                break;
            case 4:
                TaldaLiaLog.d("submitGameData 角色升级");
                break;
            case 5:
                TaldaLiaLog.d("submitGameData 退出游戏");
                break;
            case 6:
                TaldaLiaLog.d("submitGameData 改名事件");
                break;
            case 7:
                TaldaLiaLog.d("submitGameData 完成教程和学习");
                break;
            case 8:
                TaldaLiaLog.d("submitGameData 解锁成就");
                break;
            default:
                TaldaLiaLog.d("submitGameData default");
                break;
        }
    }

    @SuppressLint("LongLogTag")
    public void extEventFunc(String extData) {
        TaldaLiaLog.d("extEventFunc data: "+extData);
        uploadData(extData);


        // A null token gives an empty user map here and an empty user id and name in the
        // role-login report below.
        UToken userInfo = TaldaLiaSDK.getInstance().getUToken();
        Map<String, String> userMapParams = new HashMap<>();
        if (userInfo != null) {
            userMapParams.put("user_name", userInfo.getSdkUsername());
            userMapParams.put("user_id", userInfo.getSdkUserID());
            userMapParams.put("rh_user_id", String.valueOf(userInfo.getUserID()));
            userMapParams.put("rh_user_name", userInfo.getUsername());
        }

        IntegratedataSDK.getInstance().reportGameData(TaldaLiaSDK.getInstance().getContext(), userMapParams,extData);

        // Every field defaults to an empty string, so after a parse failure the map still has all
        // its keys and the type matches only the default case.
        String type = "";
        String severID = "";
        String serverName = "";
        String roleID = "";
        String roleName = "";
        String timeStamp = "";
        String roleLevel = "";
        String vip = "";
        String power = "";
        try {
            // optString returns an empty string for a missing key, so only invalid or null input
            // reaches the catch.
            JSONObject jsonObject = new JSONObject(extData);

            type = jsonObject.optString("eventType");
            severID = jsonObject.optString("serverID");
            serverName = jsonObject.optString("serverName");

            roleID = jsonObject.optString("roleID");
            roleName = jsonObject.optString("roleName");
            timeStamp = jsonObject.optString("roleCTime");

            roleLevel = jsonObject.optString("roleLevel"); //角色等级
            jsonObject.optString("roleGender");
            vip  = jsonObject.optString("vip");   //角色Vip等级
            jsonObject.optString("professionID");
            jsonObject.optString("professionName");
            jsonObject.optString("moneyNum");
            power  = jsonObject.optString("power");    //战力
            jsonObject.optString("partyName");
            jsonObject.optString("dailyActive");
            jsonObject.optString("innerVersion");
        } catch (Exception e) {
            TaldaLiaLog.d("extEventFunc json error: "+e.getMessage());
        }
        // The same map feeds updateRoleInfo for both rename and roleLogin; power is sent as
        // role_score.
        HashMap<String, String> map = new HashMap<>();
        map.put("role_id", roleID); // 角色id
        map.put("role_name", roleName); // 角色名称
        map.put("role_score", power);
        map.put("server_id", severID);
        map.put("server_name", serverName);
        map.put("role_create_time", timeStamp);

        try{
            // Example: "roleLogin" sends an action report with action type 3, updates the role
            // info, logs success and then also logs the unsupported-type line, since it falls into
            // default; "rename" only updates the role info; "roleCreate", "roleUp" and
            // "showAdvice" only log.
            switch (type){
                case "showAdvice":
                    Log.i("taldalia:escalation:showadvice:success","显示健康忠告成功！");
                    break;
                case "rename":
                    //更新角色信息
                    TaldaLiaLog.d("lelan updateRoleInfo eventType: "+ type);
                    LeLanSDK.getInstance().updateRoleInfo(map);
                    break;
                case "roleLogin": //角色登录
                    //角色登录上报，并且向融合中台也进行上报
                    AdParameter gameLogin = new AdParameter();
                    gameLogin.setAction_type(3);
                    gameLogin.setUser_id(userInfo == null? ""  : userInfo.getUID() );
                    gameLogin.setUser_name(userInfo == null? "" : userInfo.getUsername());
                    gameLogin.setRole_id(roleID); //角色id
                    gameLogin.setRole_lev(roleLevel); // 角色等级
                    gameLogin.setRole_vip_lev(vip);
                    gameLogin.setRole_name(roleName);
                    gameLogin.setServer_id(severID);
                    gameLogin.setServer_name(serverName);
                    // A getIsFirstLogin value of 1 sends "0", and any other value sends "1"; with
                    // no token this field is left unset.
                    if(userInfo != null){
                        //0 新用户  1 老用户
                        gameLogin.setIsOldUser(userInfo.getIsFirstLogin() == 1 ? "0" : "1");
                    }
                    TaldaLiaLog.d("IntegratedataSDK.actionReport: SDK_LOGIN_TYPE");
                    IntegratedataSDK.getInstance().actionReport(TaldaLiaSDK.getInstance().getContext(),gameLogin);
                    LeLanSDK.getInstance().updateRoleInfo(map);

                    Log.i("taldalia:escalation:rolelogin:success","角色登录成功，相关角色数据为 = "+extData);
                    // falls through to the unsupported-type log
                default:
                    TaldaLiaLog.d("Unsupported eventType: "+ type);
                    break;
                case "roleCreate":
                    Log.i("taldalia:escalation:showadvice:success","显示健康忠告成功！");
                    break;
                case "roleUp":
                    Log.i("taldalia:escalation:showadvice:success","显示健康忠告成功！");
                    break;
            }
        }catch (Exception e){
            Log.d(TAG, "extEventFunc: Exception "+ e.getMessage());
        }

    }


    /**
     * Null or empty data is dropped; anything else is sent unparsed to the ad user plugin as
     * extended function 20001.
     */
    public void uploadData(String data){
        if(TextUtils.isEmpty(data)){
            TaldaLiaLog.d("data is null");
            return; //data 为空
        }
        TaldaLiaExtraADUser.getInstance().extendedFunctionInterface(20001,data);
    }
    void realName() {
    }

    /**
     * param is only logged. The age from the channel is passed to the host, except that 0 becomes
     * -1: an age of 18 gives 18, and 0 gives -1.
     */
    void queryAge(int param){
        Log.d(TAG, "LeLanSDK.sdkQueryAge()..."+param);
        LeLanSDK.getInstance().getAgeInfo(new GetAgeListener(){
            @Override
            public void getAgeListenerSuccess(int age) {
                if(age == 0){
                    TaldaLiaSDK.getInstance().onQueryAgeResult(-1);//年龄为0时回传-1
                }else{
                    TaldaLiaSDK.getInstance().onQueryAgeResult(age);
                }
            }
        });
    }

    /**
     * When supportMethod allows scanning, the channel scan is started and the host gets result
     * 1018 with true; otherwise there is no scan and the result is 1018 with false.
     */
    void  scan(Activity activity, String webAddress){
        if(supportMethod("scanQrcode")){
            LeLanSDK.getInstance().scan(activity,webAddress);
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1018,true,"");
        }else{
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1018,false,"");
        }

    }

    /**
     * Invalid JSON or a missing device_token key leaves the token empty, and the empty token is
     * still passed to the channel.
     */
    void setGameToken(String params){

        String device_token = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            device_token = jsonObject.optString("device_token");
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG, "setGameToken: "+device_token);
        LeLanSDK.getInstance().setGameToken(device_token);

    }
    /**
     * getInt throws on a missing or non-numeric total_play_time, which leaves it at 0, and the
     * channel is called either way. Only result code 23, logged as not verified, reaches the host,
     * as 1001 with false and the age as text; other codes are only logged.
     */
    void showVisitorsTime(String params){
        Log.d(TAG, "showVisitorsTime...");
        int total_play_time = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            total_play_time = jsonObject.getInt("total_play_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "showVisitorsTime: total_play_time = "+total_play_time);
        LeLanSDK.getInstance().showVisitorsTime(total_play_time, new RealNameListener() {
            @Override
            public void isRealName(int code, int age) {
                if (code == 23){
                    TaldaLiaLog.d("isRealNameResult: 未实名, "+age);
                    Log.d(TAG, "isRealName: 未实名, "+age);
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1001, false, age+"");
                } else {
                    Log.d(TAG, "isRealName:  已实名, "+age);
                }
            }
        });
    }

    void openWebPage(String params){
        Log.d(TAG, "openWebPage...");
        LeLanSDK.getInstance().openWebPage(params);
    }
    /**
     * Opens the account page by sending the fixed JSON {"type":"account"} through openWebPage.
     */
    void showAccountCenter(){
        openWebPage("{\"type\":\"account\"}");
    }

    void openCustomerService(){
        Log.d(TAG, "openCustomerService...");
        LeLanSDK.getInstance().openHelpAc();
    }

    void openForum(){
        Log.d(TAG, "openForum...");
        LeLanSDK.getInstance().openForum();
    }
    void openWebView(String params){
        Log.d(TAG, "openWebView...");
        LeLanSDK.getInstance().openWebShow(params);
    }

    /**
     * Only "scanQrcode" can return true, and only when the channel info's CHANNEL_SDK_VERSION_CODE
     * is at least 403000. For example, 403000 gives true and 402999 gives false, and a failed read
     * is logged and gives false; any other name gives false.
     */
    boolean supportMethod(String params){ //扫码需要渠道SDK版本不低于403000
        Log.d(TAG, "supportMethod..."+params);
        boolean isOk = false;
        switch (params){
            case "scanQrcode":
                try{
                    if(TaldaLiaSDK.getInstance().getChannelInfo().getLong("CHANNEL_SDK_VERSION_CODE") >= 403000L){
                        isOk = true;
                        break;
                    }else{
                        isOk = false;
                    }
                }catch (Exception error){
                    TaldaLiaLog.d(error.getMessage());
                }

        }
        return isOk;
    }

    /**
     * Returns {"activation_test_tag_name": tag} using the tag saved at login, or "-1" when nothing
     * or an empty string was stored; it returns null only if building the JSON throws.
     */
    String getActivationTag(){
        String activation_test_tag_name = (String) SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(),"activation_test_tag_name",null);
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            if(!TextUtils.isEmpty(activation_test_tag_name)){
                jsonObject.put("activation_test_tag_name",activation_test_tag_name);
            }else{
                //无标签
                jsonObject.put("activation_test_tag_name","-1");
            }
            json = jsonObject.toString();
            Log.d(TAG, "getActivationTag: "+json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  json;

    }

    /** lelanSDK 回调通知 */
    private ILeLanSDKListener leLanSDKListener;







}
