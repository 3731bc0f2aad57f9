/*
 * Handles the response to a login request by branching on its code. On code 0 it copies the
 * returned account into a SelectPhone record, sets that record's password by loginType, saves the
 * record through UserUtils, opens ShowLoginPromptActivity and passes the response to
 * ApiRequests.deliverLogin. On 2604 or 2605 it asks VerifyCodeUtils for a code, and
 * LoginCodeVerifyCallback resends the login with this object's fields. A failed one-key login
 * (type 4) returns to MainLoginActivity; other failures go to the listener. After any branch
 * except the missing-data return, selected codes are reported to SyMonitorCollectionManager.
 */
package com.taldalia.game.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.RSAUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.sy.log.SyMonitorCollectionManager;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.Map;

public class LoginPostExecute implements IPostExecute<LoginData> {
    public final Context context;
    public final int loginType;
    /**
     * This is the same map the caller passed in. LoginCodeVerifyCallback adds the verification
     * entries to it before resending, so the caller's map changes too.
     */
    public final Map params;
    public final Loginlistener listener;

    public LoginPostExecute(Context context, int loginType, Map params, Loginlistener listener) {
        this.context = context;
        this.loginType = loginType;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(LoginData response) {
        // The code chooses one of three branches. Only the early return for missing data skips the
        // monitoring upload at the end.
        int code = response.getCode();
        response.getMessage();
        if (code == 0) {
            // data is null error
            if (response.getData() == null) {
                // A success code with no data shows a failure toast and reopens AccountLogin only
                // when the SDK context is set and this context is an Activity. In every case the
                // listener is not notified.
                if (LeLanSDK.getInstance().getContext() != null) {
                    if (context instanceof Activity) {
                        ToastUtil.showInfo(context,
                                context.getString(ResourceUtil.getStringId(context, "lelangf_login_fail")));
                        ((Activity) context).finish();
                        // The jump uses the SDK's context because the current activity has just
                        // been finished.
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(),
                                AccountLogin.class);
                    }
                }
                return;
            }
            // 是否为真实用户
            LeLanConfig.is_real = response.getData().isIs_real();
            StringBuilder sb = new StringBuilder();
            sb.append("onPostExecute: LeLanConfig.is_real：");
            sb.append(LeLanConfig.is_real);
            LoginData.DataBean data = response.getData();
            // The record copies the account fields. Only the password depends on loginType, as set
            // below.
            SelectPhone selectPhone = new SelectPhone();
            selectPhone.setAccount_id(data.getAccount_id());
            selectPhone.setLogin_time(data.getTs());
            selectPhone.setUser_type(data.getUser_type());
            selectPhone.setToken(data.getToken());
            selectPhone.setName(data.getName());
            selectPhone.setShow_name(data.getShow_name());
            selectPhone.setIsBlackGoldUser(data.getIs_black_gold_user());
            if (loginType == 0) {
                // If "password" is absent from params, the saved record gets a null password.
                selectPhone.setPassword((String) params.get("password"));
            } else if (loginType == 1) {
                if (response.getData() != null) {
                    //如果后端以rsa方式返回密码
                    if (!TextUtils.isEmpty(response.getData().getPassword_rsa())) {
                        try {
                            String lelanPublicKey;
                            // With no public key configured, the password stays unset and no error
                            // is raised.
                            if (!TextUtils.isEmpty(Util.getStringDataFromXML(context, "LeLanPublicKey"))) {
                                lelanPublicKey = Util.getStringDataFromXML(context, "LeLanPublicKey");
                                // Any decryption failure is caught and printed. The login then
                                // goes on without a password.
                                String password = RSAUtils.decryptPublic(response.getData().getPassword_rsa(), lelanPublicKey, "UTF-8");
                                selectPhone.setPassword(password);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//密码为空
                        // With no RSA password returned, the password saved locally for the same
                        // account id is reused, but only if it is not empty.
                        SelectPhone isHadUser = UserUtils.getInstance().getThisUser((Activity) context, selectPhone.getAccount_id());
                        if (isHadUser != null && !TextUtils.isEmpty(isHadUser.getPassword())) {
                            selectPhone.setPassword(isHadUser.getPassword());
                        }
                    }
                }
            } else if (loginType == 2) {
                selectPhone.setPassword((String) params.get("password"));
            } else if (loginType == 3) {
                // 使用本地已保存的该账号密码
                LeLanLog.d("AsynchronousOperationUtil Alllogin onPostExecute temp == 3");
                // Unlike type 1, this copies the stored password even when it is null or empty.
                SelectPhone isHadUser = UserUtils.getInstance().getThisUser((Activity) context, data.getAccount_id());
                if (isHadUser != null) {
                    selectPhone.setPassword(isHadUser.getPassword());
                }
            } else if (loginType == 4) {
                // One-key login sets no password. It only marks the one-key flow as successful.
                OneKeyLoginUtils.getInstance().setIsSuccess(true);
            }
            // 保存下账号密码
            UserUtils.getInstance().saveLoginData(context, selectPhone);// 登录成功后保存信息
            // 展示登录提示框
            try {
                LeLanLog.d("execute ShowLoginPromptActivity");
                Intent intent = new Intent(context, ShowLoginPromptActivity.class);
                // Prefixing with "" turns a null name or user type into the string "null" rather
                // than a null extra.
                intent.putExtra("loginUsernameText", "" + selectPhone.getShow_name());
                intent.putExtra("mImgShowpath", "" + selectPhone.getUser_type());
                // A failure to start the prompt is caught, so the response is still delivered
                // below.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener gets the response only after the record is saved and the prompt is
            // requested.
            ApiRequests.deliverLogin(listener, response);
        } else if (code == 2604 || code == 2605) {
            // 需要验证码时先获取验证码再重新登录
            try {
                if (context instanceof Activity) {
                    // The callback holds this object, so the retry reuses context, params,
                    // loginType and listener. If context is not an Activity, no code is requested
                    // and the listener is never notified.
                    VerifyCodeUtils.getInstance().getCode((Activity) context, "login", new LoginCodeVerifyCallback(this));
                }
            } catch (Exception e) {
                // Only an exception thrown while requesting the code falls back to handing this
                // response to the listener.
                ApiRequests.deliverLogin(listener, response);
            }
        } else {
            LeLanLog.d("AsynchronousOperationUtil loginlistener.onLonginFailed");
            // 一键登录失败
            if (loginType == 4 && context != null) {
                // For a failed one-key login the listener is not called. Instead the flag is
                // cleared, a network toast is shown, and the current activity is replaced by
                // MainLoginActivity.
                OneKeyLoginUtils.getInstance().setIsSuccess(false);
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_server_exception_check_network"));
                //一键登录失败时显示主登录界面
                StartActivityUtil.activityJumpAndFinish((Activity) context, MainLoginActivity.class);
            } else {
                ApiRequests.deliverLogin(listener, response);
            }
        }
        // 需要上报的返回码上传到监控系统
        try {
            // An upload happens when checkUploadCode accepts the code or the code is 10001. Any
            // error here is printed and ignored.
            if (SyMonitorCollectionManager.getInstance().checkUploadCode(code) || code == 10001) {
                SyMonitorCollectionManager.getInstance().upload(
                        TaldaLiaSDK.getInstance().getContext(),
                        ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()),
                        "login",
                        "sdk_login_error",
                        "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
