/*
 * Runs the phone-number registration screen, where the user types a phone number, an SMS code and
 * a password, asks for the code and then submits the sign-up. onCreate inflates the layout and
 * sets orientation, then initViews reads the SDK's init settings and wires every listener. Those
 * settings decide the label and target of the switch-registration link, whether the agreement row
 * shows, and where the user goes after a successful sign-up. Asking for a code disables its button
 * and sends a request; smsCodeListener then either starts a background countdown or opens a
 * verification dialog whose result returns through onActivityResult and retries the request. The
 * handlers share state through fields such as phoneNumber, countdownSeconds, countingDown and
 * agreementChecked.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegister extends BaseActivity {
    public static final String TAG = "PhoneRegister";
    public Boolean initSuccess;
    public String logo;
    public String bindPhoneStrength;    // 强制绑定手机
    public String realNameAuth;         // 强制实名认证
    public String userProtocol;         // 用户协议是否展示
    public String accountReg;           // 注册页面显示账号注册还是手机快捷注册
    public String authNameSetting;      // 防沉迷是否展示
    public EditText phoneEdit;          // 手机号输入框
    public EditText passwordEdit;       // 密码输入框
    public EditText smsCodeEdit;        // 验证码输入框
    public Button smsCodeButton;        // 验证码获取按钮
    public Button registerButton;       // 注册按钮
    public LinearLayout userAgreementLayout; // 用户协议整体布局
    public TextView toSmsLoginText;     // 去注册 账号或短信注册
    public TextView toLoginText;        // 去登录
    public TextView userAgreementText;  // 用户协议文字内容
    public TextView privacyText;        // 隐私政策内容
    public RelativeLayout toSmsLoginLayout; // 去注册的整体布局
    public RelativeLayout toLoginLayout;    // 去登录的整体布局
    public ImageView accountImage;      // 手机号输入框后面的小图标
    public ImageView passwordImage;     // 密码输入框后的小图标
    public String phoneNumber = "";     // 输入框输入的手机号
    public String smsCode;              // 输入框输入的验证码
    public String password;             // 输入框输入的密码
    /**
     * Starting value for the resend timer; startCountdown decrements it once a second and also
     * sets it back to 62 after starting its thread.
     */
    public int countdownSeconds = 62;   // 倒计时总数
    /**
     * Loop flag for the countdown thread; the UI runnable clears it once the count goes below
     * zero.
     */
    public boolean countingDown = true; // 是否正在倒计时
    /**
     * Flipped by each tap on the eye icon: when true the next tap masks the password, when false
     * the next tap reveals it.
     */
    public Boolean passwordVisible = true;   // 是否显示密码
    public ImageView passwordToggleImage;    // 显示密码小图标
    public ImageView agreementImage;         // 同意用户协议前的小方框
    public ImageView agreementImageAlt;      // 同意用户协议前的小方框
    /**
     * Starts checked; registration is refused with a toast while this is false.
     */
    public Boolean agreementChecked = true;  // 是否选中了用户协议
    /**
     * Refers to the activity itself, so the listeners below can use it for resources, toasts and
     * intents.
     */
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife PhoneRegister onCreate");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by name through ResourceUtil, so the resource name must exist in
        // the host app's resources or the lookup fails.
        View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_phone_register"), null);
        // Adjust screen orientation based on the configuration
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int orientation = LeLanConfig.screen_orientation;
            // The configured value 1002 maps to sensor landscape and 1001 to portrait; any other
            // value leaves the default orientation.
            if (orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // initViews must run after setContentView, since every findViewById below searches this
        // inflated layout.
        setContentView(layout);

        // 初始化控件
        initViews();
    }

    /**
     * Binds the views, reads the server-driven settings and attaches every listener; all click and
     * callback handlers of the screen are set up here.
     */
    public final void initViews() {
        phoneEdit = findViewById(ResourceUtil.getId(context, "phone_register_ed"));
        passwordEdit = findViewById(ResourceUtil.getId(context, "phone_register_psw_ed"));
        smsCodeEdit = findViewById(ResourceUtil.getId(context, "phone_register_smscode_ed"));
        smsCodeButton = findViewById(ResourceUtil.getId(context, "phone_register_smscode_getbtn"));
        registerButton = findViewById(ResourceUtil.getId(context, "phone_register_btn"));
        userAgreementLayout = findViewById(ResourceUtil.getId(context, "phone_useragreement_ll"));
        toSmsLoginText = findViewById(ResourceUtil.getId(context, "phone_register_tosmslogin"));
        toLoginText = findViewById(ResourceUtil.getId(context, "phone_register_tologin"));
        userAgreementText = findViewById(ResourceUtil.getId(context, "phone_useragreement_text"));
        privacyText = findViewById(ResourceUtil.getId(context, "phone_privacy_aggrement"));
        accountImage = findViewById(ResourceUtil.getId(context, "register_account_image"));
        passwordImage = findViewById(ResourceUtil.getId(context, "register_password_image"));
        agreementImage = findViewById(ResourceUtil.getId(context, "phone_useragreement_image"));
        agreementImageAlt = findViewById(ResourceUtil.getId(context, "phone_useragreement_image"));
        passwordToggleImage = findViewById(ResourceUtil.getId(context, "phone_register_pswlook"));
        toSmsLoginLayout = findViewById(ResourceUtil.getId(context, "phone_register_tosmsloginrl"));
        toLoginLayout = findViewById(ResourceUtil.getId(context, "phone_register_tologinrl"));

        // 初始化配置信息
        initSuccess = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // When SDK init did not succeed the settings are set to null, so the string checks below
        // fall into their default branches; accountReg is not reset and keeps its earlier value,
        // which is null on first creation.
        if (initSuccess) {
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            bindPhoneStrength = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            realNameAuth = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
            accountReg = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg();
            authNameSetting = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
        } else {
            logo = null;
            bindPhoneStrength = null;
            realNameAuth = null;
            userProtocol = null;
            authNameSetting = null;
        }

        // 设置手机号输入框的焦点改变监听器
        phoneEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                accountImage.setVisibility(View.VISIBLE);
                passwordImage.setVisibility(View.GONE);
                passwordEdit.clearFocus();
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Reacts only while the phone field has focus, so text set from code while it is
                // unfocused does not change the icons; an empty field leaves the icons as they
                // are.
                if (phoneEdit.hasFocus()) {
                    String phone = editable.toString();
                    if (phone.length() > 0) {
                        accountImage.setVisibility(View.VISIBLE);
                        passwordImage.setVisibility(View.GONE);
                        passwordEdit.clearFocus();
                    }
                }
            }
        });

        // 设置密码输入框的焦点改变监听器
        passwordEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                passwordImage.setVisibility(View.VISIBLE);
                accountImage.setVisibility(View.GONE);
                phoneEdit.clearFocus();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Strips spaces as they are typed: "ab c" is split into "ab" and "c" and rejoined
                // as "abc". Setting the text fires this callback again, but the new text has no
                // space, so it stops there. The cursor is put back at i, the start of the edit.
                if (charSequence.toString().contains(" ")) {
                    String[] str = charSequence.toString().split(" ");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int j = 0; j < str.length; j++) {
                        stringBuffer.append(str[j]);
                    }
                    passwordEdit.setText(stringBuffer.toString());
                    passwordEdit.setSelection(i);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (passwordEdit.hasFocus()) {
                    String phone = editable.toString();
                    if (phone.length() > 0) {
                        passwordImage.setVisibility(View.VISIBLE);
                        accountImage.setVisibility(View.GONE);
                        phoneEdit.clearFocus();
                    }
                }
            }
        });

        // 设置验证码输入框的焦点改变监听器
        smsCodeEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                passwordImage.setVisibility(View.GONE);
                passwordEdit.clearFocus();
                accountImage.setVisibility(View.GONE);
                phoneEdit.clearFocus();
            }
        });

        // 设置密码显示/隐藏按钮的点击监听器
        passwordToggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masks the text with PasswordTransformationMethod or shows it plainly with
                // HideReturnsTransformationMethod, and in both cases moves the cursor to the end,
                // because changing the transformation method resets the selection.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggleImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_account_list_eye"));

                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordVisible = true;
                    passwordToggleImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_show"));

                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
            }
        });

        // 点击小图标清空输入内容
        accountImage.setOnClickListener(view -> {
            phoneEdit.setText("");
            phoneEdit.requestFocus();
        });
        passwordImage.setOnClickListener(view -> {
            passwordEdit.setText("");
            passwordEdit.requestFocus();
        });

        agreementImage.setOnClickListener(view -> {
            if (passwordVisible) {
                passwordVisible = false;
                agreementImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_accept_useragreement_false"));
            } else {
                passwordVisible = true;
                agreementImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_accept_useragreement_true"));
            }
        });

        // 切换注册方式
        toSmsLoginLayout.setOnClickListener(view -> {
            // "display" and any unrecognised value open AccountRegister and "hidden" opens
            // SMSRegister, matching the label chosen below; isFastClick drops taps that come too
            // close together.
            if ("display".equals(accountReg)) {
                if (!GeneralUtils.isFastClick()) {
                    StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountRegister.class);
                }
            } else if ("hidden".equals(accountReg)) {
                if (!GeneralUtils.isFastClick()) {
                    StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, SMSRegister.class);
                }
            } else {
                if (!GeneralUtils.isFastClick()) {
                    StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountRegister.class);
                }
            }
        });

        // Goes to the account login screen and finishes this one, with the same fast-click guard.
        toLoginLayout.setOnClickListener(view -> {
            if (!GeneralUtils.isFastClick()) {
                StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, AccountLogin.class);
            }
        });

        // 设置同意用户协议文字前的复选框的点击监听器
        agreementImageAlt.setOnClickListener(view -> {
            // Flips agreementChecked and swaps the checkbox image to match; the register button
            // reads this flag.
            if (agreementChecked) {
                agreementChecked = false;
                agreementImageAlt.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_accept_useragreement_false"));
            } else {
                agreementChecked = true;
                agreementImageAlt.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_accept_useragreement_true"));
            }
        });

        // A missing setting is treated as a network or server problem: a toast is shown and the
        // agreement row is kept visible. Values other than "display" or "hidden" leave the row as
        // it was inflated.
        if (!TextUtils.isEmpty(userProtocol)) {
            if ("display".equals(userProtocol)) {
                userAgreementLayout.setVisibility(View.VISIBLE);
            } else if ("hidden".equals(userProtocol)) {
                userAgreementLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_or_server_exception"));
            userAgreementLayout.setVisibility(View.VISIBLE);
        }

        // 根据服务器配置，设置注册页面显示账号注册还是手机快捷注册
        if ("display".equals(accountReg)) {
            toSmsLoginText.setText(LanguageUtil.showString(context, "lelangf_account_register"));
        } else if ("hidden".equals(accountReg)) {
            toSmsLoginText.setText(LanguageUtil.showString(context, "lelangf_message_register"));
        } else {
            toSmsLoginText.setText(LanguageUtil.showString(context, "lelangf_account_register"));
        }

        // 点击用户协议跳转到对应界面
        userAgreementText.setOnClickListener(view -> {
            // Both agreement links open their pages without finishing this screen, so back returns
            // here with the entered data intact.
            StartActivityUtil.activityJumpNotFinish(PhoneRegister.this, UseragreementActivity.class);
        });

        privacyText.setOnClickListener(view -> {
            StartActivityUtil.activityJumpNotFinish(PhoneRegister.this, PrivacyProtocolActivity.class);
        });

        smsCodeButton.setOnClickListener(view -> {
            // The number is trimmed, checked for being non-empty and then matched by
            // GeneralUtils.isMatchered; each failure shows a toast and sends nothing.
            phoneNumber = phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (!GeneralUtils.isMatchered(phoneNumber)) {
                    ToastUtil.showInfo(context, "手机号码格式错误，请重新输入");
                    return;
                }

                // Disabling the button before the request stops repeat sends; smsCodeListener
                // re-enables it on failure, or the countdown does once it ends.
                smsCodeButton.setEnabled(false);
                ApiRequests.sendSmsCodeByType(phoneNumber, 0, smsCodeListener);
            } else {
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_phone_null_remind"));
            }
        });

        registerButton.setOnClickListener(view -> {
            // Fields are read only when the agreement is checked. The map is built before
            // validation, but it is sent only if all three fields are non-empty and the trimmed
            // password is 6 to 20 characters long: "abcde" (5) is rejected, "abcdef" (6) is
            // accepted.
            if (agreementChecked) {
                phoneNumber = phoneEdit.getText().toString().trim();
                smsCode = smsCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();

                // 获取注册所需的相关参数，包括手机号、验证码、密码、广告渠道ID和渠道ID
                Map<String, String> map = new HashMap<>();
                map.put("code", smsCode);
                map.put("sms_type", LeLanConfig.getsms_type(0));
                map.put("password", password);
                // A configured channel id of 0 means none is set, so the value is read through
                // Util from the JSON source instead; the number is sent as a string.
                map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(PhoneRegister.this)
                        : LeLanConfig.ad_channel_id) + "");
                map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(PhoneRegister.this)
                        : LeLanConfig.channel_id) + "");
                map.put("phone_number", phoneNumber);

                // 检查所需参数是否为空并发起注册请求
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(smsCode) && !TextUtils.isEmpty(password)) {
                    if (!(password.length() >= 6 && password.length() <= 20)) {
                        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_password_length_remind"));
                    } else {
                        // The button is made unclickable before the request, and the button itself
                        // is handed to the listener built by LoginUtils for the response.
                        registerButton.setClickable(false);
                        ApiRequests.loginByType(context, map, 2, LoginUtils.getInstance().loginToListen(PhoneRegister.this, registerButton, true, false));
                    }
                } else {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_info_null_remind"));
                }

            } else {
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_agree_protocol"));
            }
        });
    }

    @Override
    public void gettouchlistenersuccess(Boolean value) {
        passwordEdit.clearFocus();
        phoneEdit.clearFocus();
        accountImage.setVisibility(View.GONE);
        passwordImage.setVisibility(View.GONE);
    }

    /**
     * Handles the result of an SMS code request. Code 0 starts the countdown and leaves the button
     * disabled. Codes 2604 and 2605 re-enable the button and open the "sms" verification dialog.
     * Any other code re-enables the button and shows the server message.
     */
    public SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            if (code == 0) {
                startCountdown();
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_get_phone_code_success"));
            } else if (code == 2604 || code == 2605) {
                smsCodeButton.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(PhoneRegister.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> params) {
                        params.put("sms_type", LeLanConfig.getsms_type(0));
                        params.put("phone_number", phoneNumber);
                        smsCodeButton.setEnabled(false);
                        ApiRequests.requestSmsCodeWithMap(params, smsCodeListener);
                    }
                });
            } else {
                smsCodeButton.setEnabled(true);
                ToastUtil.showInfo(context, message);
            }
        }

        @Override
        public void ongetsmscodeFailed(String message) {
            // A transport failure re-enables the button and shows a generic network error instead
            // of the server text.
            smsCodeButton.setEnabled(true);
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_request_error"));
        }
    };

    public Loginlistener loginListener = new Loginlistener() {
        @Override
        public void onLoginSuccess(LoginData loginfo) {
            int code = loginfo.getCode();
            String message = loginfo.getMessage();
            LoginData.DataBean data = loginfo.getData();
            // On code 0 the login data is passed to GeneralUtils.sendMessageToCallback under
            // message ids 4 and 21, and then the next screen is chosen from the server settings.
            if (code == 0) {
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_register_success_in_login"));
                data.getToken();
                boolean is_real = data.isIs_real();
                data.getTs();
                data.getPhone_number();
                data.getAccount_id();
                data.getName();
                data.getUser_type();
                data.getTick();
                GeneralUtils.sendMessageToCallback(4, loginfo);
                GeneralUtils.sendMessageToCallback(21, loginfo);
                // With realNameAuth "display", a user who is not yet verified goes to
                // RealNameHint; a verified user just closes this screen.
                if ("display".equals(realNameAuth)) {
                    if (!is_real) {
                        StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, RealNameHint.class);
                    } else {
                        finish();
                    }
                } else if ("hidden".equals(realNameAuth)) {
                    // With realNameAuth "hidden", the screen closes if authNameSetting is empty or
                    // the user is verified. Otherwise bindPhoneStrength "hard" or authNameSetting
                    // "medium" open RealNameHint, and bindPhoneStrength "gentle" closes the
                    // screen; any other combination, like any other realNameAuth value, keeps the
                    // user here.
                    if (TextUtils.isEmpty(authNameSetting) || is_real) {
                        finish();
                    } else {
                        if ("hard".equals(bindPhoneStrength)) {
                            StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, RealNameHint.class);
                        } else if ("medium".equals(authNameSetting)) {
                            StartActivityUtil.activityJumpAndFinish(PhoneRegister.this, RealNameHint.class);
                        } else if ("gentle".equals(bindPhoneStrength)) {
                            finish();
                        }
                    }
                }
            } else {
                ToastUtil.showInfo(PhoneRegister.this, message);
            }
        }

        @Override
        public void onLonginFailed(String message) {
            // An empty message shows the generic network error string; any other message is shown
            // as the server sent it.
            if (message.equals("")) {
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_net_request_error"));
            } else {
                ToastUtil.showInfo(context, message);
            }
        }
    };

    /**
     * Counts down on a background thread: each pass decrements countdownSeconds, sleeps one second
     * and posts the new value to the UI thread, because views may only be changed there. The
     * button shows the count, such as "61S" and then "60S". When the value drops below zero the UI
     * runnable clears countingDown, re-enables the button and restores its label, so the loop
     * stops on its next check.
     */
    public void startCountdown() {
        countingDown = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    countdownSeconds--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds < 0) {
                                countingDown = false;
                                smsCodeButton.setEnabled(true);
                                smsCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "lelangf_activityYelloButton")));
                                smsCodeButton.setText(LanguageUtil.showString(context, "lelangf_get_message_code"));
                            } else {
                                smsCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "lelangf_activityYelloButton")));
                                smsCodeButton.setText(countdownSeconds + "S");
                            }
                        }
                    });
                }
            }
        }).start();
        countdownSeconds = 62;
    }


    // 重写 onActivityResult 方法，在验证码弹窗返回的时候回调验证码提交
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the dialog result on to VerifyCodeUtils, which calls the VerifyCodeListener given
        // in smsCodeListener.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_fade_in"), ResourceUtil.getAnimId(context, "lelangf_fade_out"));
    }

    public static long lastClickTime;
    public static final int CLICK_INTERVAL = 300;

    /**
     * Check if the current click is a rapid click (within 300 milliseconds).
     *
     * @return true if the current click is a rapid click, false otherwise.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = (currentTime - lastClickTime) < 300L;
        lastClickTime = currentTime;
        return isFastClick;
    }

    @Override
    public void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife PhoneRegister onPause activityActive=" + activityNumbers);
        // Closes this screen on pause when the inherited activityActive flag is false and
        // activityNumbers is not 1.
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife PhoneRegister onPause activityActive=" + activityActive);
            finish();
        }
    }
}
