/*
 * Runs the SDK's login flows and reacts to the server's login reply. qqLogin and wxLogin start
 * authorization through the Tencent QQ SDK and the WeChat open SDK. A QQ access token goes either
 * to AccountCenter for binding or through getAccessToken to ApiRequests.queryLogin. Replies handed
 * to the listener built by loginToListen are written into static LeLanConfig fields, checked
 * against real-name and minor rules, and turned into the next screen by result code. The QQ
 * listener is kept in a field, so the host activity must forward its results through
 * onActivityResult before QQ can report back.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.bean.BindingBean;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.GuideServiceDialog;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录方式跳转工具类
 */
public class LoginUtils {

    private static final String TAG = "LoginUtils";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static LoginUtils loginUtils;
    /**
     * Callback from the latest qqLogin call. While it is null, onActivityResult ignores every
     * result.
     */
    private IUiListener listener;

    private LoginUtils() {
    }

    /**
     * The null test is repeated inside the lock so that a thread which waited on it does not make
     * a second instance. The lock object is the UserUtils class, not this one.
     */
    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            synchronized (UserUtils.class) {
                if (loginUtils == null) {
                    loginUtils = new LoginUtils();
                }
            }
        }
        return loginUtils;
    }


    /**
     * Sends a QQ access token to the login API as "code", together with channel ids and ad params.
     * A channel id of 0 in LeLanConfig counts as unset and is read from the bundled JSON instead:
     * ad_channel_id 0 calls Util.getADChannelIDFromJSON, while 57 is sent as "57". The context is
     * cast to Activity, so callers must pass one.
     */
    private void getAccessToken(Context context, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("ad_channel_id",
                (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(context) : LeLanConfig.ad_channel_id) + "");
        map.put("channel_id",
                (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(context) : LeLanConfig.channel_id) + "");
        // Ad params are added last, so any key they share with the entries above replaces that
        // entry.
        map.putAll(ParamBuilder.getInstance().getAdParams(context));
        // The reply is handled as a plain login: no view, not a registration and not one-key.
        ApiRequests.queryLogin(context, map, getInstance().loginToListen((Activity) context, null, false, false));
    }

    /**
     * 根据手机上是否安装微信来判断
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package looking for the WeChat package name. It returns false when
        // the list is null or empty.
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the callback for one login request. mContext is the screen that started it; it hosts
     * the next screen and is often finished. view is not read here. isReg makes the registration
     * callback fire even when the server's flag is false. isOnekeyLogin keeps mContext open after
     * success and retries one-key login on some failures.
     */
    public Loginlistener loginToListen(final Activity mContext, final View view, final boolean isReg, final boolean isOnekeyLogin) {

        return new Loginlistener() {
            @Override
            public void onLoginSuccess(LoginData loginData) {
                DialogUtils.getInstance().dismissDialog();
                // Defaults are code 0 with no data. A null reply, or an exception while reading
                // it, becomes code 10001, whose branch shows msg as a toast.
                int code = 0;
                String msg = "";
                LoginData.DataBean data = null;
                try {
                    if (loginData != null) {
                        code = loginData.getCode();
                        msg = loginData.getMessage();
                        data = loginData.getData();
                    } else {
                        code = 10001;
                        msg = LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception"));
                    }
                } catch (Exception e) {
                    code = 10001;
                    msg = "登录失败,请重新尝试";
                }
                LeLanLog.d("AccountLogin onLoginSuccess code=" + code + " msg=" + msg);
                // The one-key login UI is cancelled whatever the outcome.
                OneKeyLoginUtils.getInstance().cancel();
                // Success needs both code 0 and a data body. Code 0 with null data matches no
                // branch below and ends in the last else, which only shows msg.
                if (code == 0 && data != null) {
                    //上传事件
                    UploadEventUtils.getInstance().uploadEvent(mContext, "sdkLoginSucc");
                    if (data.isIs_reg_login()) {
                        UploadEventUtils.getInstance().uploadEvent(mContext, "sdkRegisterSucc");
                    }
                    ToastUtil.showInfo(mContext, "登录成功");
                    // Closes the activities tracked by ActivityUtil before the next screen is
                    // chosen.
                    ActivityUtil.getInstance().finishAllActivity();
                    String token = data.getToken();
                    boolean isReal = data.isIs_real();
                    String leLanBindPhone = data.getPhone_number();

                    // The session is shared through static LeLanConfig fields. A new login clears
                    // the switch-account, medium-close and click flags.
                    LeLanConfig.login_token = token;
                    LeLanConfig.SWITCH_ACCOUNT = false;
                    LeLanConfig.is_real = isReal;
                    LeLanConfig.IS_MEDIUM_COLSE = false;
                    LeLanConfig.IS_CLICK = false;

                    // Age rules apply only to real-name users. For a non-real user IS_GROW_UP
                    // keeps whatever value it already held.
                    if (isReal) {
                        if (data.getAge() < 18) {

                            long startTime = 0L;
                            long endTime = 0L;
                            long ts = 0L;
                            // The server's ts is in seconds and is scaled to milliseconds, so
                            // "120" becomes 120000. An empty ts leaves 0.
                            if (!TextUtils.isEmpty(loginData.getData().getTs())) {
                                ts = Long.parseLong(loginData.getData().getTs()) * 1000;
                            }
                            // The curfew window arrives as full date-times, but only the hour and
                            // minute of each end are compared against ts.
                            startTime = DateUtil.getStringToDate(LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st(), "yyyy-MM-dd HH:mm:ss");
                            endTime = DateUtil.getStringToDate(LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end(), "yyyy-MM-dd HH:mm:ss");

                            // When the adult check is shown, a minor inside the window gets the
                            // blocking screen. The method then returns before the callbacks and
                            // the exit service run. Outside the window, or when either bound is
                            // not positive, the play-time check runs with type "2".
                            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                                if (startTime > 0 && endTime > 0) {
                                    if (TimeUtils.isCurrentInTimeScope(TimeUtils.getTime(startTime).hour, TimeUtils.getTime(startTime).minute, TimeUtils.getTime(endTime).hour, TimeUtils.getTime(endTime).minute, ts)) {
                                        StartActivityUtil.activityJumpNotFinish(mContext, NoGrowUpCanNotEnter.class);
                                        return;
                                    } else {
                                        SDKTimesUtils.getInstance().getSDKTimes(mContext, "2");
                                    }
                                } else {
                                    SDKTimesUtils.getInstance().getSDKTimes(mContext, "2");
                                }
                            }


                            // Reached only when the minor was not blocked.
                            LeLanConfig.IS_GROW_UP = false;
                        } else {
                            LeLanConfig.IS_GROW_UP = true;
                        }
                    }


                    // The exit-check service starts for a non-real user whose visitor duration is
                    // not "0", or for anyone with IS_GROW_UP false. For a non-real user that
                    // static may still hold the previous login's value.
                    if ((!isReal && !LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration().equals("0")) || !LeLanConfig.IS_GROW_UP) {
                        Intent serviceIntent = new Intent(mContext, CheckExitService.class);
                        mContext.startService(serviceIntent);
                    }


                    // Passes the login result to the game callback with type 4, before any screen
                    // change.
                    GeneralUtils.sendMessageToCallback(4, loginData);
                    if (isReal) {
                        UploadEventUtils.getInstance().uploadEvent(mContext, "showSelectServerPage");
                        TapTapUtils.getInstance().update(mContext);
                    }
                    // A registration records the account id and sends type 21. The cache check
                    // below then finds the id, so 21 is not sent twice. An account missing from
                    // the cache also gets 21 once.
                    if (data.isIs_reg_login() || isReg) {
                        RegisterCacheUtils.getInstance().addRegisterCache(mContext, loginData.getData().getAccount_id());
                        GeneralUtils.sendMessageToCallback(21, loginData);
                    }
                    LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
                    String cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
                    LeLanLog.d("AccountLogin shushuuuuu cardauthname=" + cardauthname);

                    if (!RegisterCacheUtils.getInstance().isExistRegisterCacle(mContext, loginData.getData().getAccount_id())) {
                        RegisterCacheUtils.getInstance().addRegisterCache(mContext, loginData.getData().getAccount_id());
                        GeneralUtils.sendMessageToCallback(21, loginData);
                    }

                    // Screen choice follows this order: the register success page, then forced
                    // phone binding, then real-name handling.
                    if (mContext instanceof AccountRegister) {
                        // A new account: its success page shows (and saves a picture of) the name
                        // and password, and its button takes the steps below.
                        Intent intent = new Intent(mContext, AccountRegesterSuccess.class);
                        intent.putExtra("name", ((AccountRegister) mContext).accountName);
                        intent.putExtra("password", ((AccountRegister) mContext).password);
                        intent.putExtra("phone_number", leLanBindPhone);
                        intent.putExtra("is_real", isReal);
                        mContext.startActivity(intent);
                        mContext.finish();
                    } else if (TextUtils.isEmpty(leLanBindPhone) && ("hard".equals(data.getBind_phone()) || "medium".equals(data.getBind_phone()))) {
                        Intent intent = new Intent(mContext, PhoneBinding.class);
                        intent.putExtra("is_real", isReal);
                        mContext.startActivity(intent);
                        //当否非原生登录的时候,不需要finish
                        if (!isOnekeyLogin) {
                            mContext.finish();
                        }
                    } else {
                        // A cardauthname of "display" forces real-name. A non-real user gets the
                        // play-time check with type "1" when visitor mode is shown, otherwise
                        // RealNameActivity in login mode. Age info is reported for both real and
                        // non-real users.
                        if ("display".equals(cardauthname)) {
                            LeLanLog.d(TAG, "后端开启 强制实名认证");
                            LeLanLog.d("AccountLogin is_real=" + isReal);
                            if (!isReal) {
                                LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                                    SDKTimesUtils.getInstance().getSDKTimes(mContext, "1");
                                } else {
                                    Intent intent = new Intent(mContext, RealNameActivity.class);
                                    intent.putExtra("openmode", "login");
                                    mContext.startActivity(intent);
                                }
                                ApiRequests.reportAgeInfo(loginData);
                                //当否非原生登录的时候,不需要finish
                                if (!isOnekeyLogin) {
                                    mContext.finish();
                                }
                            } else {
                                ApiRequests.reportAgeInfo(loginData);
                                //当否非原生登录的时候,不需要finish
                                if (!isOnekeyLogin) {
                                    mContext.finish();
                                }
                            }
                        } else if (!isReal) {
                            LeLanLog.d("AutomaticLogin is_real = " + isReal);
                            if (null != LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                                    SDKTimesUtils.getInstance().getSDKTimes(mContext, "1");
                                    //当否非原生登录的时候,不需要finish
                                    if (!isOnekeyLogin) {
                                        mContext.finish();
                                    }
                                } else {
                                    ApiRequests.reportAgeInfo(loginData);
                                    //当否非原生登录的时候,不需要finish
                                    if (!isOnekeyLogin) {
                                        mContext.finish();
                                    }
                                }
                            } else {
                                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                                    SDKTimesUtils.getInstance().getSDKTimes(mContext, "1");
                                } else {
                                    Intent intent = new Intent(mContext, RealNameActivity.class);
                                    intent.putExtra("openmode", "login");
                                    mContext.startActivity(intent);
                                }
                                //当否非原生登录的时候,不需要finish
                                if (!isOnekeyLogin) {
                                    mContext.finish();
                                }
                            }

                        } else {
                            // A real-name user with no forced check only has age info reported.
                            ApiRequests.reportAgeInfo(loginData);
                            //当否非原生登录的时候,不需要finish
                            if (!isOnekeyLogin) {
                                mContext.finish();
                            }
                        }
                    }
                } else if (code > 1137 && code < 1143) {
                    if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                        Intent intent = new Intent(mContext, MainLoginActivity.class);
                        intent.putExtra("need_service_hint", true);
                        intent.putExtra("service_msg", msg);
                        if (data != null) {
                            intent.putExtra("service_url", data.getHelp_link());
                        }
                        mContext.startActivity(intent);
                    } else {

                        // data may be null here. The exception that follows, like any failure
                        // while building the dialog, falls back to a toast of msg.
                        try {
                            if (TextUtils.isEmpty(data.getHelp_link())) {
                                ToastUtil.showInfo(mContext, msg);
                            } else {
                                String helpLink = data.getHelp_link();
                                // A finishing mContext is swapped for the current tracked activity
                                // as the dialog's host.
                                GuideServiceDialog.Builder builder = new GuideServiceDialog.Builder(mContext.isFinishing() ? ActivityUtil.getInstance().getCurrentActivity() : mContext);
                                GuideServiceDialog msgDialog = builder.setCloseListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setJumpListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the help link with whatever app handles
                                        // ACTION_VIEW for that URI.
                                        Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse(helpLink));
                                        mContext.startActivity(jump);
                                    }
                                }).setContent(msg).setTitle("温馨提示").create();
                                msgDialog.show();
                            }
                        } catch (Exception e) {
                            ToastUtil.showInfo(mContext, msg);
                        }
                    }
                } else if (code == 1000) {
                    ToastUtil.showInfo(mContext, "参数错误");
                } else if (code == 1006) {
                    // Code 1006 means the last login is too old. Phone-only SMS login opens and
                    // AUTO_FLAG is cleared.
                    Intent intent = new Intent(mContext, SMSRegister.class);
                    intent.putExtra("is_exection_jump", true);
                    intent.putExtra("only_phone_login", true);
                    mContext.startActivity(intent);
                    ToastUtil.showInfo(mContext, "距离上次登录间隔过久，为保障账号安全，请重新登录");
                    LeLanConfig.AUTO_FLAG = false;
                } else if (code == 1144) {//原生登录没有啦,跳转短信登录
                    Intent intent;
                    // When SDK activities are open, SMS login opens in phone-only mode. Otherwise
                    // the main login screen opens on its phone option.
                    if (ActivityUtil.getInstance().mActivityStack.size() > 0) {
                        intent = new Intent(mContext, SMSRegister.class);
                        intent.putExtra("only_phone_login", true);
                    } else {
                        intent = new Intent(mContext, MainLoginActivity.class);
                        intent.putExtra("show_phone_login", true);
                    }
                    mContext.startActivity(intent);
                    // The one-key failure hint is shown only when one-key login was configured on
                    // this device.
                    if (OneKeyLoginUtils.getInstance().judgeSettingSecretInfo(mContext)) {
                        ToastUtil.showInfo(mContext, "您的设备或SIM无法一键登录，帮您跳转到账号登录");
                    }
                } else if (code == 2401) {
                    ToastUtil.showInfo(mContext, msg);
                    Intent intent = new Intent(mContext, SMSRegister.class);
                    intent.putExtra("is_exection_jump", true);
                    intent.putExtra("only_phone_login", true);
                    mContext.startActivity(intent);
                } else if (code == 1003) {
                    //刷新token后重新登录
                    Map<String, String> params = new HashMap<>();
                    params.put("token", LeLanConfig.login_token);
                    // Code 1003 refreshes the token, then logs in again with login type 3. The new
                    // listener is built with the same isReg and isOnekeyLogin flags.
                    RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                        @Override
                        public void onRefreshSuccess(String newToken) {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", newToken);
                            map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(mContext) : LeLanConfig.ad_channel_id) + "");
                            map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(mContext) : LeLanConfig.channel_id) + "");
                            // Channel ids fall back to the bundled JSON when 0, as in
                            // getAccessToken. Ad params are not added here.
                            ApiRequests.loginByType(mContext, map, 3, LoginUtils.this.loginToListen(mContext, null, isReg, isOnekeyLogin));
                        }

                        @Override
                        public void onRefreshFailure(int code, String msg) {
                            ToastUtil.showInfo(mContext, "获取账号信息失败,请重新登录");
                            Intent intent = new Intent(mContext, SMSRegister.class);
                            intent.putExtra("is_exection_jump", true);
                            intent.putExtra("only_phone_login", true);
                            mContext.startActivity(intent);
                        }
                    });
                } else if (code == 10001) {
                    ToastUtil.showInfo(mContext, msg);

                    // A reply with no data, when internal experience is shown and one-key mode is
                    // on, restarts one-key login.
                    if (data == null && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) && isOnekeyLogin) {
                        OneKeyLoginUtils.getInstance().oneKeyLogin(mContext, false, true);
                    }

                } else {
                    // Any other code shows msg. When internal experience is shown and one-key mode
                    // is on, one-key login is also restarted.
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) && isOnekeyLogin) {
                        OneKeyLoginUtils.getInstance().oneKeyLogin(mContext, false, true);
                    }
                    ToastUtil.showInfo(mContext, msg);
                }
            }

            @Override
            public void onLonginFailed(String error) {
                // An empty error is replaced by the localized network-error string. Any other text
                // is shown as it is.
                if (error.equals("")) {
                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_net_request_error"));
                } else {
                    ToastUtil.showInfo(mContext, error);
                }

            }
        };
    }

    /**
     * Must be called from the host activity's onActivityResult so the QQ SDK can read its result
     * and invoke the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != listener) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }


    /**
     * Starts QQ authorization. The type "bind" sends the token to AccountCenter as binding JSON
     * with type "qq". Any other type logs in with the token and finishes context.
     */
    public void qqLogin(final Activity context, final String type) {
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        String appId;

        try {
            // Every "SY" is stripped from the configured id, so "SY12345" becomes "12345". A read
            // failure counts as an empty id, which shows a toast and stops.
            appId = Util.getStringDataFromXML(context, "LeLanQqAppid");  //获取APPID
            appId = appId.replace("SY", "");
        } catch (Exception e) {
            appId = "";
        }
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context, "QQ配置错误，请检查相关配置", Toast.LENGTH_SHORT).show();
            return;
        }
        Tencent mTencent = Tencent.createInstance(appId, context);

        // Replaces any earlier listener, so only the latest attempt receives results.
        listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A null result, or one without access_token, is silently ignored and leaves the
                // page open.
                if (null != o) {
                    JSONObject jo = (JSONObject) o;
                    try {
                        String access_token = jo.getString("access_token");
                        if ("bind".equals(type)) {
                            BindingBean bean = new BindingBean();
                            bean.setCode(access_token);
                            bean.setType("qq");
                            String json = new Gson().toJson(bean);
                            LeLanLog.e("this json:" + json);
                            AccountCenter.sendJsMessage(json);
                        } else {
                            // The login request is sent before context finishes. The reply
                            // listener still holds context for starting the next screen.
                            getAccessToken(context, access_token);
                            //结束原生页
                            context.finish();
                        }
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(context, uiError.toString(), Toast.LENGTH_LONG).show();
                //结束原生页
                context.finish();
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "用户取消授权登录", Toast.LENGTH_LONG).show();
                //结束原生页
                try {
                    // MiddleActivity is closed through ActivityUtil, and other pages directly. If
                    // no tracked activity remains, the main login screen reopens from the SDK
                    // context.
                    if (context instanceof MiddleActivity) {
                        ActivityUtil.getInstance().finishActivity(context);
                    } else {
                        context.finish();
                    }
                    if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                    }
                } catch (Exception r) {
                }
            }

            @Override
            public void onWarning(int i) {

            }
        };
        mTencent.login(context, "all", listener);
    }

    /**
     * Starts WeChat authorization. This method only sends the request; the answer comes back
     * through the WeChat SDK, not through this method.
     */
    public void wxLogin(Context context, String type) {
        String app_id = Util.getStringDataFromXML(context, "LeLanWechatAppId");  //获取APPID

        // The install check runs before the app id check, so a missing WeChat app is reported
        // first.
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(app_id)) {
            Toast.makeText(context, "微信配置错误，请检查相关配置", Toast.LENGTH_SHORT).show();
            return;
        }
        //设置APPID
        IWXAPI api = WXAPIFactory.createWXAPI(context, app_id, true);
        //向微信注册
        api.registerApp(app_id);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "skit_wx_login";
        // transaction carries type, and WeChat echoes it back in its response so login can be told
        // from binding. state is a fixed marker.
        req.transaction = type;
        api.sendReq(req);
    }
}
