/*
 * Runs the phone-number and SMS-code login screen. onCreate inflates the layout, sets orientation
 * and calls initViews, which reads intent flags, may hand off to one-key login, binds the views
 * and wires their listeners; onResume, which runs after that, sets agreement visibility and
 * restores the saved agreement checkbox state. A code request goes to ApiRequests.sendSmsCode, and
 * its reply reaches smsCodeListener, which either starts the countdown thread or runs a
 * verification step and asks again. The login tap builds a parameter map for
 * ApiRequests.loginByType. The protocolChecked flag, shared by the checkbox, its two tap targets
 * and both buttons, gates both requests.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信登录页
 */
public class SMSRegister extends BaseActivity {
    public static final String TAG = "SMSRegister";
    /**
     * Field initializer bound to the activity itself; listeners below use it as a Context and cast
     * it to Activity when starting other screens.
     */
    public Context activityContext = this;
    public String smsCode;
    public String phoneNumber;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView loginButton;
    public TextView getCodeButton;
    public CheckBox privacyCheckbox;
    /**
     * Starting value only; onResume overwrites it from the "agree_protocol" preference before the
     * user can tap anything.
     */
    public Boolean protocolChecked = true;
    /**
     * Countdown value in seconds; the background thread in startCountdown decrements it, and the
     * UI thread reads it for the button label.
     */
    public int countdown = 62;
    /**
     * Loop flag for the countdown thread; the UI-thread callback clears it once countdown drops
     * below zero, which ends the loop.
     */
    public boolean counting = true;
    public TextView titleView, userAgreementText, privacyText;
    public LinearLayout agreementLayout;
    public ImageView logoImage, phoneDeleteIcon, codeDeleteIcon, goBackIcon;// 标题下面的大图标
    /**
     * Nothing in this class reassigns agreed, so the login click's agreed branch depends only on
     * its starting value.
     */
    public Boolean result, agreed = true;//初始化返回的结果和是否点击一键获取验阅读同意后的标识
    public String logo, userProtocol; //初始化的logo和用户协议内容
    //绑定手机号的标识
    public String bind_phone;
    public String login_authname, card_authname; //统一认证的标识
    public boolean showPhoneLogin, onlyPhoneLogin;//当前登录环境是否显示了本机号码登录，或者只能手机号验证码登录
    /**
     * Read from the "is_exection_jump" extra; the help click checks it before falling back to
     * one-key login.
     */
    public boolean isExecutionJump;//标识判定是否为jumpExecution处跳转回到登录页面，默认为false
    public LinearLayout goBackLayout, helpLayout, scanLoginLayout; //返回按钮
    /**
     * Filled in initViews with only the saved accounts whose user type is "5"; its first entry
     * prefills the phone field.
     */
    public List<SelectPhone> selectPhones = new ArrayList<>();//用于存放所有被登录过的账号
    public RelativeLayout clickCheckLayout; //用户协议多选框扩展点击部分
    public TextView bottomText, privacyCheckboxText; // 用户协议提示文语
    public boolean fromScanSwitch = false; // 是否从扫码登录切换页面跳过来的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife SMSRegister onCreate");
        // The layout id is looked up by name at runtime, after LayoutUtils maps the base layout
        // name, so no compiled resource id is used.
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View currentView = inflater.inflate(ResourceUtil
                .getLayoutId(activityContext,
                        LayoutUtils.getInstance().transGoldLayoutName(activityContext, "lelangf_activity_smsregister")), null);
        // Orientation is requested only when the device is not on API level O; config code 1002
        // asks for sensor landscape, 1001 for portrait, and any other value keeps the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(currentView);
        // Must follow setContentView, because initViews looks up every view with findViewById.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Swallows the back key, so the user leaves this screen only through the help, QR or login
     * paths.
     */
    @Override
    public void onBackPressed() {
        //禁用系统返回键
        return;
    }

    @Override
    public void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife SMSRegister onPause activityActive=" + activityNumbers);
        // activityActive and activityNumbers come from BaseActivity; when the flag is false and
        // the count is not 1, the screen finishes itself on pause.
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife SMSRegister onPause activityActive=" + activityActive);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to VerifyCodeUtils, which receives this activity in
        // smsCodeListener's getCode call.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        super.finish();
        // Plays the fade pair after each finish, including the finishes triggered from onPause.
        overridePendingTransition(ResourceUtil.getAnimId(activityContext, "lelangf_fade_in"), ResourceUtil.getAnimId(activityContext, "lelangf_fade_out"));
    }

    @Override
    public void onResume() {
        super.onResume();
        getIntent().getBooleanExtra("other_login_type", false);
        ((Boolean) SharedPreferencesUtils.getParam(activityContext, "agree_protocol", false)).booleanValue();
        // userProtocol is set in initViews, which runs before onResume; "display" shows the
        // agreement row, "hidden" makes it invisible but keeps its space, and other non-empty
        // values leave it as is.
        if (!TextUtils.isEmpty(userProtocol)) {
            if ("display".equals(userProtocol)) {
                agreementLayout.setVisibility(View.VISIBLE);
            } else if ("hidden".equals(userProtocol)) {
                agreementLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty or null value, as initViews leaves it when init failed, shows the row
            // anyway and toasts a server-exception message.
            agreementLayout.setVisibility(View.VISIBLE);
            ToastUtil.showInfo(activityContext, LanguageUtil.showString(activityContext, "lelangf_server_exception_over"));
        }
        // If the stored value cannot be cast to Boolean, the catch unchecks the box and rewrites
        // the preference as false.
        try {
            protocolChecked = (Boolean) SharedPreferencesUtils.getParam(activityContext, "agree_protocol", false);
            privacyCheckbox.setChecked(protocolChecked);
        } catch (Exception e) {
            privacyCheckbox.setChecked(false);
            SharedPreferencesUtils.setParam(activityContext, "agree_protocol", false);
        }
        //protocolChecked 标记用户是否勾选协议选择框
        privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // Funnel code 3430 marks checking the box; reporting errors are caught so
                        // they cannot interrupt the state update below.
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3430, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadEventUtils.getInstance().uploadEvent(activityContext, "phoneLoginCheck");
                    protocolChecked = true;
                    SharedPreferencesUtils.setParam(activityContext, "agree_protocol", true);
                } else {
                    protocolChecked = false;
                    SharedPreferencesUtils.setParam(activityContext, "agree_protocol", false);
                }
            }
        });
        // The label text and the wider rl_click_check layout both flip protocolChecked and push it
        // into the checkbox, whose listener then persists it.
        privacyCheckboxText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
        privacyCheckboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (protocolChecked) {
                    protocolChecked = false;
                } else {
                    protocolChecked = true;
                }
                privacyCheckbox.setChecked(protocolChecked);
            }
        });
        clickCheckLayout = findViewById(ResourceUtil.getId(this, "rl_click_check"));
        clickCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (protocolChecked) {
                    protocolChecked = false;
                } else {
                    protocolChecked = true;
                }
                privacyCheckbox.setChecked(protocolChecked);
            }
        });
    }


    /**
     * Reads the launch flags, decides whether to leave at once for one-key login, binds the views,
     * applies server init settings and wires every click, focus and text listener; onResume
     * depends on the fields it sets.
     */
    public final void initViews() {
        showPhoneLogin = getIntent().getBooleanExtra("show_phone_login", false);
        onlyPhoneLogin = getIntent().getBooleanExtra("only_phone_login", false);
        isExecutionJump = getIntent().getBooleanExtra("is_exection_jump", false);
        fromScanSwitch = getIntent().getBooleanExtra("is_from_scan_switch", false);
        try {
            // Funnel code 3400 marks this screen being built.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3400, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called before the saved account list is read on the next line.
        UserUtils.getInstance().keepLoginData(activityContext);
        List<SelectPhone> moblieSelectList = UserUtils.getInstance().getSelecPhoneList(this);
        for (int i = 0; i < moblieSelectList.size(); i++) {
            if (moblieSelectList.get(i).getUser_type().equals("5")) {
                selectPhones.add(moblieSelectList.get(i));
            }
        }
        // Coming from the scan-switch screen only logs. Otherwise, on a non-emulator with mobile
        // data on, neither phone-login flag set and one-key login set to "display", this screen is
        // finished and one-key login is started; binding below still runs.
        if (fromScanSwitch) {
            LeLanLog.d("from ScanLoginSwitchActivity jump here.....");
        } else if (!CheckEmulatorUtils.isEmulator(this) && MobileInfoUtil.getMobileDataState(this, null) && !showPhoneLogin && !onlyPhoneLogin
                && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
            ActivityUtil.getInstance().finishActivity(this);
            OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, false);
            UploadEventUtils.getInstance().uploadEvent(this, "quickLoginPageShow");
        } else {
            UploadEventUtils.getInstance().uploadEvent(this, "phoneLoginPageShow");
        }
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(activityContext, "sms_phone_ed"));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(activityContext, "sms_code_edittext"));
        loginButton = (TextView) findViewById(ResourceUtil.getId(activityContext, "smscode_login_btn"));
        getCodeButton = (TextView) findViewById(ResourceUtil.getId(activityContext, "get_smscode_btn"));
        userAgreementText = (TextView) findViewById(ResourceUtil.getId(activityContext, "sms_useragreement_text"));
        privacyText = (TextView) findViewById(ResourceUtil.getId(activityContext, "sms_priveagreement_text"));
        // ORing in the underline flag keeps the paint flags already set on both agreement links.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userAgreementText.setPaintFlags(userAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        scanLoginLayout = (LinearLayout) findViewById(ResourceUtil.getId(activityContext, "scan_login"));
        scanLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrLoginIntent = new Intent(activityContext, QRActivity.class);
                startActivity(qrLoginIntent);
            }
        });
        // Prefills the first matching account and puts the cursor after its last character, so an
        // 11-character name leaves the selection at 11.
        if (selectPhones.size() > 0) {
            phoneEdit.setText(selectPhones.get(0).getName());
            phoneEdit.setSelection(selectPhones.get(0).getName().length());
        }

        //未注册机器和已注册（登录页）页面底部的用户协议布局
        agreementLayout = (LinearLayout) findViewById(ResourceUtil.getId(activityContext, "agreement_ll"));
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(activityContext, "help_imageview_ll"));
        // Branch taken when a main login screen exists, or judgeHasActivity is true, and no
        // account of any type is saved: a successful one-key login shows help, QR auth set to
        // "display" shows the scan entry, and otherwise help shows only if a fresh read of the
        // saved list is non-empty; every other case shows help and hides scan.
        if ((ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class) || ActivityUtil.getInstance().judgeHasActivity()) && moblieSelectList.size() == 0) {
            if (OneKeyLoginUtils.getInstance().isSuccess()) {
                helpLayout.setVisibility(View.VISIBLE);
                scanLoginLayout.setVisibility(View.GONE);
            } else {
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin())) {
                    scanLoginLayout.setVisibility(View.VISIBLE);
                    helpLayout.setVisibility(View.GONE);
                } else {
                    if (UserUtils.getInstance().getSelecPhoneList(this).size() > 0) {
                        helpLayout.setVisibility(View.VISIBLE);
                    } else {
                        helpLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            helpLayout.setVisibility(View.VISIBLE);
            scanLoginLayout.setVisibility(View.GONE);
        }
        goBackLayout = (LinearLayout) findViewById(ResourceUtil.getId(activityContext, "goback"));
        goBackIcon = (ImageView) findViewById(ResourceUtil.getId(activityContext, "gobackIv"));
        titleView = (TextView) findViewById(ResourceUtil.getId(activityContext, "title"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(activityContext, "image"));
        titleView.setText(ResourceUtil.getStringId(activityContext, "lelangf_phone_login"));
        phoneDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(activityContext, "phone_delete"));
        codeDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(activityContext, "code_delete"));
        privacyCheckbox = (CheckBox) findViewById(ResourceUtil.getId(activityContext, "privacy_checkbox"));
        // The goback row actually holds the help icon; it is visible only when init sets help to
        // "display", with the gold icon for black-gold users.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
            goBackLayout.setVisibility(View.VISIBLE);
            if (UserUtils.isBlackGoldUser(activityContext)) {
                goBackIcon.setBackgroundResource(ResourceUtil.getDrawableId(activityContext, "lelangf_gold_help_icon"));
            } else {
                goBackIcon.setBackgroundResource(ResourceUtil.getDrawableId(activityContext, "lelangf_help_icon"));
            }
        } else {
            goBackLayout.setVisibility(View.INVISIBLE);
        }
        // Reports funnel code 3230, then opens the web service screen.
        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3230, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.JumpWebServiceActivity();
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen first, so the stack-size checks below see the stack without
                // it.
                ActivityUtil.getInstance().finishActivity(SMSRegister.this);
                // Scan-switch arrivals go back to that screen; otherwise the main login screen
                // opens only when no activity remains on the stack.
                if (fromScanSwitch) {
                    StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), ScanLoginSwitchActivity.class);
                } else {
                    if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                    }
                }
                // One-key login is also tried when this was not an execution jump, the stack is
                // empty, mobile data is on, only phone login was requested and one-key login is
                // set to "display".
                if (!isExecutionJump && ActivityUtil.getInstance().mActivityStack.size() == 0 && MobileInfoUtil.getMobileDataState(SMSRegister.this, null) && onlyPhoneLogin
                        && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                    ActivityUtil.getInstance().finishActivity(SMSRegister.this);
                    OneKeyLoginUtils.getInstance().oneKeyLogin(activityContext, false, false);
                }
            }
        });

        // On a successful init, the server values drive the logo, bind and auth flags and the
        // protocol setting; on failure all of them are null, which sends onResume into its
        // empty-protocol branch.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            // 判定是否显示logo
            logo = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            if (logo.equals("display")) {
                logoImage.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else {
                // The logo is hidden with INVISIBLE so its space stays, and the text title takes
                // over.
                logoImage.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
            // 绑定手机号的标识
            bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            login_authname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            card_authname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            // 用户协议
            userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            logo = null;
            bind_phone = null;
            login_authname = null;
            card_authname = null;
            userProtocol = null;
        }

        // Gaining focus shows the phone delete icon only if the field has text, then hides the
        // code icon and clears the code field's focus, so at most one delete icon is visible.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (phoneEdit.getText().toString().length() > 0) {
                        phoneDeleteIcon.setVisibility(View.VISIBLE);
                    }
                    codeDeleteIcon.setVisibility(View.GONE);
                    codeEdit.clearFocus();
                }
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
                // The delete icon shows only while the field is focused and non-empty; emptying
                // the field or editing it without focus hides it.
                String result = editable.toString();
                if (phoneEdit.hasFocus() && result.length() > 0) {
                    phoneDeleteIcon.setVisibility(View.VISIBLE);
                    codeDeleteIcon.setVisibility(View.GONE);
                    codeEdit.clearFocus();
                } else {
                    phoneDeleteIcon.setVisibility(View.GONE);
                }
            }

        });

        // Mirrors the phone focus rule for the code field.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (codeEdit.getText().toString().length() > 0) {
                        codeDeleteIcon.setVisibility(View.VISIBLE);
                    }
                    phoneDeleteIcon.setVisibility(View.GONE);
                    phoneEdit.clearFocus();
                }
            }
        });
        // Clears the number, returns focus to the field and hides the icon, since the field is now
        // empty.
        phoneDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                phoneDeleteIcon.setVisibility(View.GONE);
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString();
                // Same rule as the phone watcher, applied to the code field and its delete icon.
                if (codeEdit.hasFocus() && result.length() > 0) {
                    codeDeleteIcon.setVisibility(View.VISIBLE);
                    phoneDeleteIcon.setVisibility(View.GONE);
                    phoneEdit.clearFocus();
                } else {
                    codeDeleteIcon.setVisibility(View.GONE);
                }
            }
        });
        codeDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEdit.setText("");
                codeEdit.requestFocus();
                codeDeleteIcon.setVisibility(View.GONE);
            }
        });
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish((Activity) activityContext, UseragreementActivity.class);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish((Activity) activityContext, PrivacyProtocolActivity.class);
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: an empty number toasts a localized prompt, an
                // unchecked agreement toasts next, and a number failing GeneralUtils.isMatchered
                // toasts a format error.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (protocolChecked) {
                        if (GeneralUtils.isMatchered(phoneNumber)) {
                            try {
                                // Funnel code 3420 marks a valid code request.
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3420, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UploadEventUtils.getInstance().uploadEvent(SMSRegister.this, "phoneLoginCode");
                            // Disabled so repeat taps cannot send again; smsCodeListener
                            // re-enables it on failure, and on success the countdown does once it
                            // runs out.
                            getCodeButton.setEnabled(false);
                            // The 0 argument is the same SMS type index that the login map passes
                            // to LeLanConfig.getsms_type.
                            ApiRequests.sendSmsCode(phoneNumber, 0, smsCodeListener);
                        } else {
                            ToastUtil.showInfo(activityContext, "手机号码格式错误，请重新输入");
                        }
                    } else {
                        ToastUtil.showInfo(activityContext, "请先勾选同意用户协议与隐私政策");
                    }
                } else {
                    ToastUtil.showInfo(activityContext, LanguageUtil.showString(activityContext, "lelangf_phone_null_remind"));
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked agreement shows a plain Toast here, while the other prompts use
                // ToastUtil.
                if (protocolChecked) {
                    phoneNumber = phoneEdit.getText().toString().trim();
                    smsCode = codeEdit.getText().toString().trim();
                    if (agreed) {
                        // Both the trimmed number and code must be non-empty; whitespace-only
                        // input counts as empty after trim.
                        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(smsCode)) {
                            try {
                                // Funnel code 3440 marks a login attempt with both fields filled.
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3440, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UploadEventUtils.getInstance().uploadEvent(activityContext, "phoneLoginLogon");
                            Map<String, String> loginMap = new HashMap<String, String>();
                            loginMap.put("code", smsCode);
                            loginMap.put("sms_type", LeLanConfig.getsms_type(0));
                            loginMap.put("phone_number", phoneNumber);
                            // A config value of 0 means unset, so the id comes from Util's JSON
                            // lookup instead; a config value of 12 is sent as "12". channel_id
                            // below follows the same rule.
                            loginMap.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(SMSRegister.this)
                                    : LeLanConfig.ad_channel_id) + "");
                            loginMap.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(SMSRegister.this) : LeLanConfig.channel_id) + "");
                            // Login type 1 is paired with a listener from LoginUtils, which is
                            // handed the login button and this activity.
                            ApiRequests.loginByType(activityContext, loginMap, 1,
                                    LoginUtils.getInstance().loginToListen(SMSRegister.this, loginButton, false, false));
                        } else {
                            ToastUtil.showInfo(activityContext, LanguageUtil.showString(activityContext, "lelangf_phone_and_code_null_remind"));
                        }
                    } else {
                        ToastUtil.showInfo(activityContext, LanguageUtil.showString(activityContext, "lelangf_agree_protocol"));
                    }
                } else {
                    Toast.makeText(activityContext, LanguageUtil.showString(activityContext, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs a background thread that lowers countdown by one per loop, sleeps about a second and
     * posts the button update to the UI thread until countdown drops below zero.
     */
    public void startCountdown() {
        counting = true;
        Thread counter = new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {
                    countdown--;
                    try {
                        // An interrupted sleep is only logged, so the loop keeps going and that
                        // tick comes sooner.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // View changes must run on the main thread, so each tick is posted through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Below zero, the loop flag is cleared, the button is re-enabled and
                            // its text goes back to the localized get-code label.
                            if (countdown < 0) {
                                counting = false;
                                getCodeButton.setEnabled(true);
                                if (UserUtils.isBlackGoldUser(activityContext)) {
                                    getCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activityContext, "lelangf_gold_title_color")));
                                } else {
                                    getCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activityContext, "lelangf_activityBlueButton")));
                                }
                                getCodeButton.setText(LanguageUtil.showString(activityContext, "lelangf_get_message_code"));
                            } else {
                                if (UserUtils.isBlackGoldUser(activityContext)) {
                                    getCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activityContext, "lelangf_gold_title_color")));
                                } else {
                                    getCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activityContext, "lelangf_activityBlueButton")));
                                }
                                // While counting, the label shows the remaining value with an S
                                // suffix, for example 59 shows as 59S; the color is set again each
                                // tick.
                                getCodeButton.setText(countdown + "S");
                            }
                        }
                    });
                }
            }
        });
        counter.start();
        countdown = 62;
    }

    /**
     * BaseActivity callback: drops focus from the phone field and hides its delete icon.
     */
    @Override
    public void gettouchlistenersuccess(Boolean result) {
        phoneEdit.clearFocus();
        phoneDeleteIcon.setVisibility(View.GONE);
    }

    /**
     * Handles both the first code request and any retry after verification, since the retry passes
     * this same listener back to ApiRequests.
     */
    public SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo entity) {
            int code = entity.getCode();
            String msg = entity.getMessage();
            switch (code) {
                // Code 0 means the SMS was sent: the countdown starts, which keeps the button
                // disabled until it ends.
                case 0:
                    // 发送成功
                    startCountdown();
                    ToastUtil.showInfo(activityContext, LanguageUtil.showString(activityContext, "lelangf_get_phone_code_success"));
                    break;
                // 2604 has no break, so it falls through to the same verification path as 2605.
                case 2604:
                    // 二次校验
                case 2605:
                    // Re-enabled while verification runs; a successful verification adds the SMS
                    // type and the last requested number to its map, disables the button again and
                    // resends.
                    getCodeButton.setEnabled(true);
                    VerifyCodeUtils.getInstance().getCode(SMSRegister.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                        @Override
                        public void onSuccess(Map<String, String> map) {
                            map.put("sms_type", LeLanConfig.getsms_type(0));
                            map.put("phone_number", phoneNumber);
                            getCodeButton.setEnabled(false);
                            ApiRequests.requestSmsCodeWithMap(map, smsCodeListener);
                        }
                    });
                    break;
                // Any other code re-enables the button and shows the server's own message.
                default:
                    getCodeButton.setEnabled(true);
                    ToastUtil.showInfo(activityContext, msg);
            }
        }

        @Override
        public void ongetsmscodeFailed(String msg) {
            getCodeButton.setEnabled(true);
            ToastUtil.showInfo(activityContext, LanguageUtil.showString(activityContext, "lelangf_net_request_error"));
        }
    };
}
