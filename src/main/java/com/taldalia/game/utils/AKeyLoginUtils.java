/*
 * Runs a one-tap phone-number login through the CtAuth SDK and passes the codes it returns to the
 * game's login server. The expected order is init(), which stores the context in the static
 * mContext and initialises CtAuth, then requestPreLogin(); on pre-login success the authorization
 * page opens, and a result of 0 from it leads to login(), which posts the access and auth codes
 * through LoginHttpClient with the shared loginlistener. That listener then chooses between the
 * real-name activity and the announcement page. Most failure paths report a log event and fall
 * back to the AccountLogin activity. mContext is read by every method, so init() must run first.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.network.LoginHttpClient;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.TYResultBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.report.ReportLog;

import java.util.HashMap;
import java.util.Map;

public class AKeyLoginUtils {
    /**
     * Created lazily on the first getInstance call; the login state itself lives in the static
     * fields below, not in the instance.
     */
    public static AKeyLoginUtils instance;
    private String appid;
    private String appsecret;
    /**
     * Set only by init(); every resource lookup, report and activity launch in this class goes
     * through it, so any call before init() sees null.
     */
    private static Activity mContext;

    /**
     * Filled by login() from the SDK init info when isResult() is true and set to null otherwise;
     * cardAuthName picks the branch in loginlistener and result is written into the normal-login
     * report.
     */
    private static Boolean result;
    private static String logo;
    private static String authName;
    private static String bindPhone;
    private static String cardAuthName;

    private boolean isPre = true;

    public static AKeyLoginUtils getInstance() {
        if (instance == null) {
            instance = new AKeyLoginUtils();
        }
        return instance;
    }

    /**
     * Binds the SDK's authorization page, privacy dialog and privacy web view to this package's
     * layouts; each view id is passed by position, so reordering the resource names changes which
     * view plays which role.
     */
    private static AuthPageConfig getAuthPageConfig() {
        return new AuthPageConfig.Builder().setAuthActivityLayoutId(ResourceUtil.getLayoutId(mContext, "lelangf_activity_a_key_to_login"))
                .setAuthActivityViewIds(ResourceUtil.getId(mContext, "ct_account_nav_goback"),
                        ResourceUtil.getId(mContext, "ct_account_desensphone"),
                        ResourceUtil.getId(mContext, "ct_account_brand_view"),
                        ResourceUtil.getId(mContext, "ct_account_login_btn"),
                        ResourceUtil.getId(mContext, "ct_account_login_loading"),
                        ResourceUtil.getId(mContext, "ct_account_login_text"),
                        ResourceUtil.getId(mContext, "ct_account_other_login_way"),
                        ResourceUtil.getId(mContext, "ct_auth_privacy_checkbox"),
                        ResourceUtil.getId(mContext, "ct_auth_privacy_text_dynamic"))
                .setPrivacyDialogLayoutId(ResourceUtil.getLayoutId(mContext, "lelangf_ct_account_privacy_dialog_dynamic"))
                .setPrivacyDialogViewIds(ResourceUtil.getId(mContext, "ct_account_dialog_privacy_dynamic"),
                        ResourceUtil.getId(mContext, "ct_account_dialog_cancel"),
                        ResourceUtil.getId(mContext, "ct_account_dialog_confirm"))
                .setWebviewActivityLayoutId(ResourceUtil.getLayoutId(mContext, "lelangf_ct_account_privacy_webview_activity"))
                .setWebviewActivityViewIds(ResourceUtil.getId(mContext, "ct_account_webview_goback"),
                        ResourceUtil.getId(mContext, "ct_account_progressbar_gradient"),
                        ResourceUtil.getId(mContext, "ct_account_webview")).build();
    }

    private static AuthViewConfig getAuthViewDynamicConfig(TYResultBean.DataBean dataBean) {
        int height = 15;
        int paddingTop = 2;
        AuthViewConfig.Builder builder = new AuthViewConfig.Builder().setCtAccountPrivacyProtocolLink(paddingTop, height, -14113310)
                .setDialogCtAccountPrivacyProtocolLink(5, 18, -14113310);
        // The privacy text names the carrier agreement by operatorType: CT, CU and CM each get
        // their own text, and any other value falls back to the CT text.
        if (dataBean != null && dataBean.getOperatorType() != null) {
            if (dataBean.getOperatorType().equals("CT")) {
                builder.setPrivacyTextView(ResourceUtil.getId(mContext, "ct_auth_privacy_text"), "同意《天翼账号服务与隐私协议》并授权示例科技获取本机号码", -7237231, 14);
            } else if (dataBean.getOperatorType().equals("CU")) {
                builder.setPrivacyTextView(ResourceUtil.getId(mContext, "ct_auth_privacy_text"), "同意《中国联通服务与隐私协议》并授权示例科技获取本机号码", -7237231, 14);
            } else if (dataBean.getOperatorType().equals("CM")) {
                builder.setPrivacyTextView(ResourceUtil.getId(mContext, "ct_auth_privacy_text"), "同意《中国移动服务与隐私协议》并授权示例科技获取本机号码", -7237231, 14);
            } else {
                builder.setPrivacyTextView(ResourceUtil.getId(mContext, "ct_auth_privacy_text"), "同意《天翼账号服务与隐私协议》并授权示例科技获取本机号码", -7237231, 14);
            }
        } else {
            //运营商数据为空，跳转到登录界面
            StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
        }
        return builder.build();
    }

    /**
     * Shared callback for LoginHttpClient.requestLogin; onLoginSuccess checks the server code
     * itself, continuing on 0 and otherwise showing the server message and returning to
     * AccountLogin.
     */
    private static Loginlistener loginlistener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData loginData) {
            int code = loginData.getCode();
            String message = loginData.getMessage();
            LoginData.DataBean dataBean = loginData.getData();
            Log.e(TAG, "onPostExecute: " + "code" + code);
            if (code == 0) {
                dataBean.getToken();
                boolean isReal = dataBean.isIs_real();
                dataBean.getTs();
                dataBean.getPhone_number();
                dataBean.getAccount_id();
                dataBean.getName();
                dataBean.getUser_type();
                dataBean.getTick();
                // The login data goes out through GeneralUtils.sendMessageToCallback as message 4
                // before any follow-up screen; a registration login also sends it as message 21.
                GeneralUtils.sendMessageToCallback(4, loginData);
                boolean isRegLogin = dataBean.isIs_reg_login();
                // is_reg_login selects which report event is logged; both branches close the auth
                // page before any follow-up activity starts.
                if (isRegLogin) {
                    GeneralUtils.sendMessageToCallback(21, loginData);
                    ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_REGISTER_SUCCESS", "闪验注册登录成功", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n闪验注册登录成功：" + loginData.toString());
                    CtAuth.getInstance().finishAuthActivity();
                } else {
                    ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_LOGIN_SUCCESS", "闪验正常登录成功:", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n闪验正常登录成功返回值：" + result);
                    CtAuth.getInstance().finishAuthActivity();
                }
                // With cardAuthName "display", an unverified user always goes to RealNameActivity
                // in login mode; otherwise only when the auth-name setting is "hard" or "medium".
                // A verified user, or an unverified one under any other setting, sees
                // AnnouncementActivity only when the notice setting is "display" and isNoticeDay
                // is true. A null cardAuthName takes the second branch.
                if ("display".equals(cardAuthName)) {
                    if (!isReal) {
                        //未完成实名认证
                        Intent intent = new Intent(mContext, RealNameActivity.class);
                        intent.putExtra("openmode", "login");
                        mContext.startActivity(intent);
                    } else {
                        //已完成实名认证
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                            if (SharedPreferencesUtils.isNoticeDay(mContext)) {
                                Intent intent = new Intent(mContext, AnnouncementActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                } else {
                    if (!isReal) {
                        LeLanLog.d("AKeyLoginUtils 强制实名认证没有开启");
                        //未完成实名认证,强制实名认证
                        if ("hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                            Intent intent = new Intent(mContext, RealNameActivity.class);
                            intent.putExtra("openmode", "login");
                            mContext.startActivity(intent);
                        } else {
                            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                                if (SharedPreferencesUtils.isNoticeDay(mContext)) {
                                    Intent intent = new Intent(mContext, AnnouncementActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    } else {
                        //已完成实名认证
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNotice())) {
                            if (SharedPreferencesUtils.isNoticeDay(mContext)) {
                                Intent intent = new Intent(mContext, AnnouncementActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            } else {
                // Reached for any non-zero server code.
                ToastUtil.showInfo(mContext, message);
                StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
            }
        }

        @Override
        public void onLonginFailed(String message) {

        }
    };


    /**
     * 动态授权页 界面开启
     */
    public static void openAuthActivity_Dynamical(TYResultBean.DataBean dataBean) {
        // Both configs resolve resources through mContext, so this needs init() to have run; it is
        // reached from requestPreLogin's success path with the pre-login data.
        AuthPageConfig configDynamic = getAuthPageConfig();
        AuthViewConfig configViewDynamic = getAuthViewDynamicConfig(dataBean);
        // 动态授权页拉起
        CtAuth.getInstance().openAuthActivity(mContext, configDynamic, configViewDynamic, new ResultListener() {
            @Override
            public void onResult(String result) {
                LeLanLog.e("result ----------> " + result);
                TYResultBean mTYResultBean = null;
                try {
                    Gson gson = new Gson();
                    // A malformed result leaves mTYResultBean null; Gson also returns null for a
                    // null or empty string, and both cases are reported as a parse failure below.
                    mTYResultBean = gson.fromJson(result, TYResultBean.class);
                } catch (Exception jsonException) {
                    // 解析失败时按空结果处理
                }
                if (mTYResultBean != null) {
                    // Either user exit reports which button was pressed, reopens AccountLogin and
                    // closes the auth page.
                    if (mTYResultBean.getResult() == 80201 || mTYResultBean.getResult() == 80200) {//80201点击切换账号 80200点击关闭
                        // 点击切换账号 取消按钮 回调
                        if (mTYResultBean.getResult() == 80201) {
                            ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_CLICK_SWITCH_BUTTON", "闪验登录_点击切换账号", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n用户点击切换账号：" + result);
                        } else {
                            ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_CLICK_CLOSE_BUTTON", "闪验登录_点击关闭", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n用户点击关闭页面：" + result);
                        }
                        StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
                        CtAuth.getInstance().finishAuthActivity();
                    } else if (mTYResultBean.getResult() == 0) {// 登录成功的逻辑处理
                        // login() reads the access and auth codes from this bean's data.
                        login(mTYResultBean);
                    } else {
                        //其它错误码
                        ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_LOGIN_FAILURE", "闪验登录失败", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n返回其他错误码：" + result);
                        // Other codes close the auth page without opening AccountLogin.
                        CtAuth.getInstance().finishAuthActivity();
                    }
                } else {
                    ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_LOGIN_FAILURE", "闪验登录失败", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n解析失败：" + result);
                    StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
                    CtAuth.getInstance().finishAuthActivity();
                }
            }
        });
    }

    /**
     * 请求天翼预登录，成功后打开动态授权页
     */
    public void requestPreLogin() {
        ReportLog.reportLoadingLog("", 9, "SDK_CALL_SHANYAN", "调用闪验", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext));
        String one_key_login_appId = LeLanSDK.getInstance().getCommonParameter().getOne_key_login_appId();
        String one_key_login_appsecret = LeLanSDK.getInstance().getCommonParameter().getOne_key_login_appsecret();
        // init() skips CtAuth.init when either value is empty, so the same check here sends the
        // user straight to AccountLogin instead of starting a pre-login.
        if (TextUtils.isEmpty(one_key_login_appId) || TextUtils.isEmpty(one_key_login_appsecret)) {
            ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_ADVANCE_LANDING_FAILURE", "闪验预登陆失败", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n，失败的原因返回:获取到appid或者appsecret为空");
            StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
            return;
        }
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {
            @Override
            public void onResult(String result) {
                LeLanLog.e("天翼SDK预登录结果:" + result);
                TYResultBean mTYResultBean = null;
                try {
                    Gson gson = new Gson();
                    // The SDK result is a JSON string; parse failures leave the bean null and
                    // share the failure path with a non-zero result.
                    mTYResultBean = gson.fromJson(result, TYResultBean.class);

                } catch (Exception jsonException) {
                    // 解析失败时按空结果处理
                }
                if (mTYResultBean != null) {
                    if (mTYResultBean.getResult() == 0) {
                        // 预登陆成功
                        ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_ADVANCE_LANDING_SUCCESS", "闪验预登陆成功", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n预登陆成功返回值：" + result);
                        // The pre-login data carries operatorType, which getAuthViewDynamicConfig
                        // uses to choose the privacy text.
                        AKeyLoginUtils.openAuthActivity_Dynamical(mTYResultBean.getData());
                    } else {
                        //预登陆失败
                        ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_ADVANCE_LANDING_FAILURE", "闪验预登陆失败", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n解析失败：" + result);
                        StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
                    }
                } else {
                    //预登陆失败
                    ReportLog.reportLoadingLog("", 9, "SDK_SHANYAN_ADVANCE_LANDING_FAILURE", "闪验预登陆失败", "包名：" + Util.getPackageName(mContext) + "\nSDK版本号：" + LeLanConfig.lelan_version + "\n设备号：" + Util.getImei(mContext) + "\n解析失败：" + result);
                    StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
                }
            }
        });
    }

    private static void login(TYResultBean mTYResultBean) {
        // Refreshed on every login so loginlistener sees the current init info; when result is
        // false, all three fields become null.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            bindPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        } else {
            logo = null;
            bindPhone = null;
            cardAuthName = null;
        }

        if (mTYResultBean.getData() != null) {
            String one_key_login_appId = LeLanSDK.getInstance().getCommonParameter().getOne_key_login_appId();
            String one_key_login_appsecret = LeLanSDK.getInstance().getCommonParameter().getOne_key_login_appsecret();

            // All four values are needed for the server request; if any is missing, the generic
            // error toast shows, AccountLogin opens and the auth page closes without a network
            // call.
            if (TextUtils.isEmpty(mTYResultBean.getData().getAccessCode()) || TextUtils.isEmpty(mTYResultBean.getData().getAuthCode()) || TextUtils.isEmpty(one_key_login_appId) || TextUtils.isEmpty(one_key_login_appsecret)) {
                ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_message_error"));
                StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
                CtAuth.getInstance().finishAuthActivity();
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("onekey_app_id", one_key_login_appId);
            params.put("onekey_app_secret", one_key_login_appsecret);
            params.put("accessCode", mTYResultBean.getData().getAccessCode());
            params.put("authCode", mTYResultBean.getData().getAuthCode());
            // A configured channel id of 0 is treated as unset and replaced by the value Util
            // reads from the JSON config; e.g. ad_channel_id 0 sends the JSON value while 7 sends
            // "7", each as a string.
            params.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(LeLanSDK.getInstance().getContext()) + "" : LeLanConfig.ad_channel_id + "");
            params.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) + "" : LeLanConfig.channel_id + "");
            // The server reply is delivered to loginlistener, whose success branch closes the auth
            // page and picks the next screen.
            LoginHttpClient.requestLogin(mContext, params, 4, loginlistener);
        } else {
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_get_message_error"));
            StartActivityUtil.activityJumpNotFinish(mContext, AccountLogin.class);
            CtAuth.getInstance().finishAuthActivity();
        }
    }

    private static final String TAG = "AKeyLoginUtils";

    /**
     * 初始化天翼SDK
     */
    public void init() {
        // The credentials and context are stored even when CtAuth is not initialised, so later
        // methods still get a context.
        appid = LeLanSDK.getInstance().getCommonParameter().getOne_key_login_appId();
        appsecret = LeLanSDK.getInstance().getCommonParameter().getOne_key_login_appsecret();
        mContext = LeLanSDK.getInstance().getContext();
        // CtAuth is initialised only when a context and both credentials are present.
        if (mContext != null && !TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            CtAuth.getInstance().init(mContext, appid, appsecret, false);
        }
    }
}
