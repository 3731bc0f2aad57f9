/*
 * Drives a phone-number one-tap login or phone-binding flow on top of PhoneNumberAuthHelper,
 * shared through a lazily created singleton. The public oneKeyLogin stores the caller's mode in
 * fields and builds a token listener. It then configures the helper and the auth page through
 * BaseUIConfig and requests a token while a spinner shows. A usable token goes through
 * getResultWithToken to either a login or a bind request via ApiRequests. Failures and empty
 * tokens go to otherJump, which picks a fallback screen from the stored mode flags. The helper, UI
 * config, flags and dialog are shared instance state, so oneKeyLogin has to run before the
 * listener or getResultWithToken read them.
 */
package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.CommonDialog;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginUtils {

    private static final String TAG = "OneKeyLoginUtils";
    /**
     * Created on first use by getInstance with no locking.
     */
    public static OneKeyLoginUtils instance;
    /**
     * Only read and written through isSuccess and setIsSuccess here; nothing else in this class
     * changes it.
     */
    private boolean isSuccess;

    public static OneKeyLoginUtils getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginUtils();
        }
        return instance;
    }

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private BaseUIConfig mUIConfig;
    private ProgressDialog mProgressDialog;
    /**
     * Set on each oneKeyLogin call; when true, a token is used to bind a phone to the current
     * account instead of logging in, and failures fall back to PhoneBinding.
     */
    private boolean showPhoneBinding;
    /**
     * Only consulted by otherJump when showPhoneBinding is false, to choose between
     * MainLoginActivity (or the internal-experience dialog) and SMSRegister.
     */
    private boolean isFromMainLoginActivity;
    private CommonDialog dialog;

    /**
     * Reuses one ProgressDialog until hideLoadingDialog clears it, so only the message changes on
     * repeat calls. A null context does nothing, and any exception from showing the dialog is
     * swallowed.
     */
    public void showLoadingDialog(Context context, String msg) {
        try {
            if (context != null) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void hideLoadingDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // Clearing the reference makes the next showLoadingDialog build a fresh dialog for
                // whatever context it is given.
                mProgressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }


    /**
     * The helper is only created when Util.getAliSecret returns a non-empty value, and it is
     * created with a null listener; an exception while reading the secret leaves it empty and
     * skips setup. The log line reports only whether the secret is empty, never its value.
     */
    public void sdkInit(Context context) {
        String secretInfo = "";
        try {
            secretInfo = Util.getAliSecret();
            LeLanLog.d("sdkInit secretInfo is " + (TextUtils.isEmpty(secretInfo) ? "empty" : "set"));
        } catch (Exception exception) {
        }
        try {
            if (!TextUtils.isEmpty(secretInfo)) {
                mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, null);
                mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
                mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
            }
            LeLanLog.d("phone certification is " + PhoneNumberAuthHelper.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-empty secret; if getAliSecret throws, the secret stays empty and
     * the result is false.
     */
    public boolean judgeSettingSecretInfo(Context context) {
        String secretInfo = "";
        try {
            secretInfo = Util.getAliSecret();
        } catch (Exception exception) {
        }
        boolean isHaveAuth = false;
        try {
            if (!TextUtils.isEmpty(secretInfo)) {
                isHaveAuth = true;
            } else {
                isHaveAuth = false;
            }
            return isHaveAuth;
        } catch (Exception e) {
            return isHaveAuth;
        }
    }

    /**
     * The context is cast to Activity for BaseUIConfig.init, so callers must pass an Activity.
     * mUIConfig is set before the private oneKeyLogin runs because that method calls
     * configAuthPage on it.
     */
    public void oneKeyLogin(Context context, boolean showPhoneBinding, boolean isFromMainLoginActivity) {
        LeLanLog.d("oneKeyLogin");
        this.isFromMainLoginActivity = isFromMainLoginActivity;
        this.showPhoneBinding = showPhoneBinding;
        String secretInfo = "";
        try {
            secretInfo = Util.getAliSecret();
            LeLanLog.d("sdkInit secretInfo is " + (TextUtils.isEmpty(secretInfo) ? "empty" : "set"));
        } catch (Exception exception) {
        }
        // Both callbacks hide the spinner first, since the token request that showed it has
        // finished either way.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Any code other than 600000 only hides the spinner, and the listener stays
                    // attached to the helper.
                    if ("600000".equals(tokenRet.getCode())) {
                        getResultWithToken(context, tokenRet.getToken());
                        // Detaching after a usable token stops later callbacks from re-entering
                        // this flow.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    otherJump(context, null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(final String s) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("700000".equals(tokenRet.getCode())) {
                        // With code 700000 and no tracked activities, the flow returns either to
                        // MainLoginActivity or, in bind mode, to PhoneBinding. These early returns
                        // skip the setAuthListener(null) call below. With activities still on the
                        // stack, it goes to otherJump like any other code.
                        if (ActivityUtil.getInstance().mActivityStack.size() == 0 && !showPhoneBinding) {
                            cancel();
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            context.startActivity(intent);
                            return;
                        } else {
                            if (ActivityUtil.getInstance().mActivityStack.size() == 0 && showPhoneBinding) {
                                Intent intent = new Intent(context, PhoneBinding.class);
                                intent.putExtra("other_binding", true);
                                intent.putExtra("onekeylogin_error", true);
                                context.startActivity(intent);
                                cancel();
                                return;
                            } else {
                                otherJump(context, tokenRet.getCode());
                            }
                        }
                    } else {
                        otherJump(context, tokenRet.getCode());
                    }
                } catch (Exception e) {
                    // A result string that TokenRet.fromJson cannot handle is treated like a
                    // failure with no code.
                    otherJump(context, null);
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // Re-fetched with the new listener so later callbacks reach this flow rather than one
        // registered earlier, such as the null listener from sdkInit.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
        mUIConfig = BaseUIConfig.init((Activity) context,
            mPhoneNumberAuthHelper, showPhoneBinding);
        oneKeyLogin(context);
    }

    /**
     * Picks a fallback screen from the stored flags: PhoneBinding in bind mode, then the
     * internal-experience dialog or MainLoginActivity when started from the main login screen, and
     * otherwise SMSRegister. The code argument is not read.
     */
    private void otherJump(Context context, String code) {
        if (showPhoneBinding) {
            Intent intent = new Intent(context, PhoneBinding.class);
            intent.putExtra("other_binding", true);
            intent.putExtra("onekeylogin_error", true);
            context.startActivity(intent);
            cancel();
        } else if (isFromMainLoginActivity) {
            // When the init info's internal-experience value is "display", a dialog is shown
            // instead of a screen. Its confirm button restarts the whole flow in login mode from
            // the main login screen.
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                CommonDialog.Builder builder = new CommonDialog.Builder(LeLanSDK.getInstance().getContext());
                // The dialog field is kept across calls; an existing one is cancelled before being
                // shown again.
                if (dialog == null) {
                    dialog = builder.create();
                } else {
                    dialog.cancel();
                }
                builder.setMessage(LanguageUtil.showString(LeLanSDK.getInstance().getContext(), "lelangf_dialog_internal_experience_content"));
                builder.setTitle(LanguageUtil.showString(LeLanSDK.getInstance().getContext(), "lelangf_dialog_internal_experience_title"));
                builder.setPositiveButton(LanguageUtil.showString(LeLanSDK.getInstance().getContext(), "lelangf_dialog_internal_experience_btn_confirm"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        oneKeyLogin(context, false, true);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                Intent intent = new Intent(context, MainLoginActivity.class);
                intent.putExtra("show_phone_login", true);
                context.startActivity(intent);
                // The boolean result is not used here.
                judgeSettingSecretInfo(context);
            }
            cancel();
        } else {
            Intent intent = new Intent(context, SMSRegister.class);
            intent.putExtra("only_phone_login", true);
            context.startActivity(intent);
            cancel();
            judgeSettingSecretInfo(context);
        }
    }

    /**
     * Gets the helper with the application context and checks the environment with 2, then applies
     * the auth-page UI. The token is requested last so the page already has its configuration.
     */
    private void oneKeyLogin(Context context) {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context.getApplicationContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
        mUIConfig.configAuthPage();
        getLoginToken(context);
    }

    /**
     * Does nothing if no helper exists yet. The 5000 passed to getLoginToken is the timeout in
     * milliseconds. The spinner is shown after the request starts and is hidden by either listener
     * callback.
     */
    public void getLoginToken(Context context) {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.getLoginToken(context, 5000);
            showLoadingDialog(context,"正在唤起授权页");
        }
    }

    public void cancel() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    /**
     * Hands the bind or login work to ExecutorManager. The auth page and spinner are then closed
     * through runOnUiThread, which needs the context to be an Activity. In login mode, every
     * tracked activity is finished and a quickLoginLogon event is uploaded before the request.
     */
    public void getResultWithToken(Context context, final String token) {
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                if (showPhoneBinding) {
                    binding(context, token);
                } else {
                    ActivityUtil.getInstance().finishAllActivity();
                    LeLanLog.d("execute getResultWithToken...");
                    UploadEventUtils.getInstance().uploadEvent(context, "quickLoginLogon");
                    login(context, token);
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mPhoneNumberAuthHelper.hideLoginLoading();
                    }
                });
            }
        });
    }

    /**
     * An empty or null token sends the user to otherJump instead of calling the server.
     */
    private void login(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> map = new HashMap<>();
            map.put("phoneToken", token);
            // A configured channel id of 0 means unset, so the value is read from JSON instead;
            // for example ad_channel_id 0 takes the JSON value, while 17 is sent as "17".
            map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(LeLanSDK.getInstance().getContext())
                : LeLanConfig.ad_channel_id) + "");
            map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext())
                : LeLanConfig.channel_id) + "");
            // The 4 passed to loginByType selects this token-based login; the response is handled
            // by a listener built in LoginUtils for this Activity.
            ApiRequests.loginByType(context, map, 4, LoginUtils.getInstance().loginToListen((Activity) context, null, false, true));
        } else {
            otherJump(context, null);
        }
    }

    /**
     * Sends the current session token together with the phone token and the same channel ids as
     * login. A null or empty phone token falls back to otherJump.
     */
    private void binding(final Context mContext, final String phoneToken) {
        if (!TextUtils.isEmpty(phoneToken)) {
            Map<String, String> map = new HashMap<>();
            map.put("token", LeLanConfig.login_token);
            map.put("phoneToken", phoneToken);
            map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(LeLanSDK.getInstance().getContext())
                : LeLanConfig.ad_channel_id) + "");
            map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext())
                : LeLanConfig.channel_id) + "");
            ApiRequests.bindPhoneWithMap(map, new PhoneBindListener() {
                @Override
                public void phonebindsucces(Bindphone bindphone) {
                    int stauts = bindphone.getCode();
                    String message = bindphone.getMessage();
                    // On code 0 a success toast is shown. An account already marked real gets its
                    // age info reported. Otherwise the init info decides: visitor "display" asks
                    // SDKTimesUtils for times with "1", auth name "medium" or "hard" opens
                    // RealNameActivity in login mode, and "gentle" reports age info. Any other
                    // auth name does nothing further.
                    if (stauts == 0) {
                        Bindphone.DataBean dataBean = new Bindphone.DataBean();
                        String phone_number = dataBean.getPhone_number();
                        boolean is_real = LeLanSDK.getInstance().getLoginData().getData().isIs_real();
                        LeLanLog.d("PhoneBinding is_real = " + is_real);
                        ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_bind_phone_success"));
                        if (is_real) {
                            ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                        } else {
                            LeLanLog.d("PhoneBinding auth_name = " + LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName());
                            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                                SDKTimesUtils.getInstance().getSDKTimes((Activity) mContext, "1");
                            } else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())
                                || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                Context context = mContext;
                                Intent intent = new Intent(mContext, RealNameActivity.class);
                                intent.putExtra("openmode", "login");
                                mContext.startActivity(intent);
                            } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                            }
                        }
                    } else if (stauts == 1003) {
                        // Code 1003 refreshes the session token, stores it in
                        // LeLanConfig.login_token, and repeats the whole bind with the same phone
                        // token; a failed refresh only shows its message.
                        RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                            @Override
                            public void onRefreshSuccess(String newToken) {
                                LeLanConfig.login_token = newToken;
                                binding(mContext, phoneToken);
                            }

                            @Override
                            public void onRefreshFailure(int stateCode, String errorMsg) {
                                ToastUtil.showInfo(mContext, errorMsg);
                            }
                        });
                    } else if (stauts == 1305) {
                        // Code 1305 shows the server message and opens PhoneBinding without the
                        // one-key error flag.
                        ToastUtil.showInfo(mContext, message);
                        Context context = mContext;
                        Intent intent = new Intent(mContext, PhoneBinding.class);
                        intent.putExtra("other_binding", true);
                        mContext.startActivity(intent);
                    } else if (stauts == 1144) {
                        // Code 1144 shows the extra toast only when a secret is set, but
                        // PhoneBinding with the error flag opens either way.
                        if (judgeSettingSecretInfo(mContext)) {
                            ToastUtil.showInfo(mContext, "您的设备或SIM无法一键绑定，帮您跳转到手机绑定");
                        }
                        Context context = mContext;
                        Intent intent = new Intent(mContext, PhoneBinding.class);
                        intent.putExtra("other_binding", true);
                        intent.putExtra("onekeylogin_error", true);
                        mContext.startActivity(intent);
                    } else {
                        // Any other code only shows the server's message.
                        ToastUtil.showInfo(mContext, message);
                    }
                }

                @Override
                public void phonebinderror() {

                }
            });
        } else {
            otherJump(mContext, null);
        }
    }

}
