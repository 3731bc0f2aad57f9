/*
 * Runs the account-and-password registration screen: it prefills a generated username and
 * password, lets the user regenerate, edit, clear or mask them, and sends a registration request
 * only after the agreement checkbox is ticked. onCreate inflates the layout and calls initViews,
 * which binds every view and listener; onResume then restores the agreement state from
 * SharedPreferences and wires the checkbox toggles. A register click checks lengths, builds a
 * parameter map and calls ApiRequests.registerAccount with registerListener. Code 0 leads to an
 * automatic login through requestRegister, and codes 2604/2605 fetch a verification code and
 * resubmit. Results of the code and login screens come back through onActivityResult.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * View fields are public and assigned in initViews and onResume, and the listeners read them
 * later, so initViews must have run before any click handler fires.
 */
public class AccountRegister extends BaseActivity {
    public static final String TAG = "AccountRegister";
    /**
     * Alias of the activity itself, used wherever a Context is needed.
     */
    public Context context = this;// 上下文对象
    public KeyboardLayout keyboardLayout;
    public RelativeLayout checkLayout;
    public TextView existingAccountText, registerButton, registerByPhoneText, userAgreementText, privacyAgreementText,
            privacyCheckText, footerText, titleText;
    public EditText accountEdit, passwordEdit;
    public ImageView backIcon, passwordVisibilityIcon, accountClearIcon, passwordClearIcon, logoImage;
    public RelativeLayout passwordVisibilityLayout;
    public String authName, userProtocol, cardAuthName, bindPhone, bindPhoneFlag;
    public LinearLayout backLayout, helpImageLayout, agreementLayout;
    public RelativeLayout refreshLayout, bottomLayout;
    /**
     * The last generated pair; the register click and the captcha retry compare the submitted text
     * against it to choose user_type, so both values must be replaced together.
     */
    public String randomUsername, randomPassword, accountName, password;
    public CheckBox privacyCheckBox;
    /**
     * Starts true to match the unmasked HideReturnsTransformationMethod that initViews puts on the
     * password field.
     */
    public Boolean passwordVisible = true;
    /**
     * The default is overwritten in onResume by the stored preference, which itself defaults to
     * false.
     */
    public Boolean agreeProtocol = true;
    public static final int CLICK_INTERVAL_MS = 5000;
    public static final int DELAY_MS = 300;
    public long lastClickTime = 0;
    public static long lastUnusedTimestamp = 0;

    /**
     * Returns true and records the time only when at least 5000 ms have passed since the last
     * accepted click; the first call passes because lastClickTime starts at 0. Example: accepted
     * at t=10000, a click at 13000 gives 3000 < 5000 and is rejected without resetting the window,
     * and a click at 15000 passes.
     */
    public final boolean isClickIntervalPassed() {
        if (System.currentTimeMillis() - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Hides both clear icons and drops focus from both fields.
     */
    @Override
    public void gettouchlistenersuccess(Boolean GetTouchsuccess) {
        accountClearIcon.setVisibility(View.GONE);
        accountEdit.clearFocus();
        passwordClearIcon.setVisibility(View.GONE);
        passwordEdit.clearFocus();
    }

    /**
     * Every result is handed to both singletons without filtering by requestCode, so the
     * verification-code and login flows started from this screen get their results here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");
        // The base layout name goes through transGoldLayoutName before the id lookup, so the
        // resource actually inflated can differ from the name written here.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 根据布局文件返回View对象
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_activity_account_register")), null);
        // On API 26 no orientation is requested. On other versions 1002 forces sensor landscape,
        // 1001 forces portrait, and any other value leaves the manifest or default orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            if (LeLanConfig.screen_orientation == 1002) {
                // 设置 Activity 为横屏模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                // 设置 Activity 为竖屏模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The content view must be set before initViews, because every findViewById there searches
        // this view tree.
        setContentView(view);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LeLanLog.d("ActivityLife AccountRegister onPause activityActive=" + activityNumbers);
        // activityActive and activityNumbers come from BaseActivity. The screen finishes itself on
        // pause unless activityActive is true or activityNumbers is exactly 1.
        if (!activityActive && activityNumbers != 1) {
            LeLanLog.d("ActivityLife AccountRegister onPause activityActive=" + activityActive);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything sits in one try with an empty catch, so an exception part-way silently leaves
        // the later listeners unset.
        try {
            // userProtocol is read in initViews. Null or empty shows the agreements and a
            // server-exception toast, and a value other than display or hidden leaves the
            // visibility as it was.
            if (!TextUtils.isEmpty(userProtocol)) {
                if ("display".equals(userProtocol)) {
                    agreementLayout.setVisibility(View.VISIBLE);
                } else if ("hidden".equals(userProtocol)) {
                    agreementLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                agreementLayout.setVisibility(View.VISIBLE);
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_server_exception_over"));
            }
            try {
                // The stored flag defaults to false; if the read or the Boolean cast throws, the
                // checkbox is unticked and false is written back.
                agreeProtocol = (Boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                privacyCheckBox.setChecked(agreeProtocol);
            } catch (Exception e) {
                privacyCheckBox.setChecked(false);
                SharedPreferencesUtils.setParam(context, "agree_protocol", false);
            }
            // Installed after setChecked so that restoring the saved state neither uploads the
            // event nor rewrites the preference. Each onResume replaces the previous listener.
            privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        UploadEventUtils.getInstance().uploadEvent(AccountRegister.this, "phoneLoginCheck");
                        agreeProtocol = true;
                        SharedPreferencesUtils.setParam(AccountRegister.this, "agree_protocol", true);
                    } else {
                        agreeProtocol = false;
                        SharedPreferencesUtils.setParam(AccountRegister.this, "agree_protocol", false);
                    }

                }
            });

            // The text and the row both flip agreeProtocol and push it into the checkbox, whose
            // change listener then persists the new value.
            privacyCheckText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
            privacyCheckText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeProtocol) {
                        agreeProtocol = false;
                    } else {
                        agreeProtocol = true;
                    }
                    privacyCheckBox.setChecked(agreeProtocol);
                }
            });
            // Same toggle as the text above, so tapping anywhere on the row flips the box.
            checkLayout = findViewById(ResourceUtil.getId(this, "rl_click_check"));
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeProtocol) {
                        agreeProtocol = false;
                    } else {
                        agreeProtocol = true;
                    }
                    privacyCheckBox.setChecked(agreeProtocol);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 用于获取关联控件
     */
    public final void initViews() {
        //UI上报
        UploadEventUtils.getInstance().uploadEvent(context,"quickRegisterPageShow");
        // Each control is resolved by resource name through ResourceUtil, not by a generated R id.
        accountClearIcon = findViewById(ResourceUtil.getId(context, "register_account_image"));
        passwordClearIcon = findViewById(ResourceUtil.getId(context, "register_psw_image"));
        existingAccountText = findViewById(ResourceUtil.getId(context, "existing_account_text"));
        privacyCheckBox = findViewById(ResourceUtil.getId(context, "privacy_checkbox"));
        accountEdit = findViewById(ResourceUtil.getId(context, "register_account"));
        passwordEdit = findViewById(ResourceUtil.getId(context, "register_psw"));
        registerButton = findViewById(ResourceUtil.getId(context, "promptly_registerbtn"));
        registerByPhoneText = findViewById(ResourceUtil.getId(context, "account_register_byphone"));
        userAgreementText = findViewById(ResourceUtil.getId(context, "account_useragreement"));
        privacyAgreementText = findViewById(ResourceUtil.getId(context, "sms_priveagreement_text"));
        // OR-ing the flag keeps the paint flags the text already has and adds an underline.
        privacyAgreementText.setPaintFlags(privacyAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
        userAgreementText.setPaintFlags(userAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementLayout = findViewById(ResourceUtil.getId(context, "agreement_ll"));

        //协议和实名认证展示
        userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        bindPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();

        passwordVisibilityIcon = findViewById(ResourceUtil.getId(context, "register_lookpsw_image"));
        passwordVisibilityLayout = findViewById(ResourceUtil.getId(context, "register_lookpsw_image_layout"));
        keyboardLayout = findViewById(ResourceUtil.getId(context, "register_account_kl"));

        //顶部展示
        titleText = findViewById(ResourceUtil.getId(context, "title"));
        logoImage = findViewById(ResourceUtil.getId(context, "image"));
        // Exactly one of logo and title is visible; INVISIBLE keeps the hidden one's space in the
        // layout.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo())) {
            logoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
        } else {
            logoImage.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtil.getStringId(context, "lelangf_quick_game"));
        }
        helpImageLayout = findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        helpImageLayout.setVisibility(View.VISIBLE);

        //左上角
        backLayout = findViewById(ResourceUtil.getId(context, "goback"));

        //右上角
        refreshLayout = findViewById(ResourceUtil.getId(context, "refre_layout"));

        bottomLayout = findViewById(ResourceUtil.getId(context, "bottom_layout"));

        backIcon = findViewById(ResourceUtil.getId(context, "gobackIv"));
        // This icon opens the web service page and is shown only when the init info's help setting
        // is display; its drawable depends on isBlackGoldUser. The click listener is set either
        // way, but a GONE view receives no clicks.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
            backIcon.setVisibility(View.VISIBLE);
            if (UserUtils.isBlackGoldUser(AccountRegister.this)){
                backIcon.setBackgroundResource(ResourceUtil.getDrawableId(context, "lelangf_gold_help_icon"));
            }else {
                backIcon.setBackgroundResource(ResourceUtil.getDrawableId(context, "lelangf_help_icon"));
            }
        } else {
            backIcon.setVisibility(View.GONE);
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.JumpWebServiceActivity();
            }
        });
        // Both links replace this screen with the target activity, so back navigation does not
        // return here.
        registerByPhoneText.setOnClickListener(v -> StartActivityUtil.activityJumpAndFinish(AccountRegister.this, PhoneRegister.class));
        existingAccountText.setOnClickListener(v -> StartActivityUtil.activityJumpAndFinish(AccountRegister.this, AccountLogin.class));
        // Opens SMSRegister with only_phone_login set to true and finishes this screen.
        helpImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountRegister.this, SMSRegister.class);
                intent.putExtra("only_phone_login", true);
                startActivity(intent);
                finish();
            }
        });
        setupKeyboard();
        // Prefilled before any TextWatcher or focus listener is attached, so these setText calls
        // do not toggle the clear icons.
        randomUsername = StringUtils.getRandomUserName();
        randomPassword = StringUtils.getNumRandom(6);
        accountEdit.setText(randomUsername);
        // Puts the cursor after the generated name; the guard skips it when the generator returns
        // null or empty.
        if (!TextUtils.isEmpty(randomUsername)) {
            accountEdit.setSelection(randomUsername.length());
        }
        passwordEdit.setText(randomPassword);
        // The password is shown in plain text at first, which matches passwordVisible = true.
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        if (accountEdit.hasFocus()) {
            accountEdit.clearFocus();
        }
        authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();

        // Regenerates both the fields and the stored pair, so an untouched pair still counts as
        // one-tap registration; these setText calls do fire the watchers below.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomUsername = StringUtils.getRandomUserName();
                randomPassword = StringUtils.getNumRandom(6);
                accountEdit.setText(randomUsername);
                passwordEdit.setText(randomPassword);

            }
        });

        // Keeps at most one clear icon on screen: focusing the account field hides the password
        // icon and drops the password field's focus, and it shows its own icon only when the field
        // has text.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // EditText1获得焦点
                    if (accountEdit.getText().toString().length() > 0) {
                        accountClearIcon.setVisibility(View.VISIBLE);
                    }
                    passwordClearIcon.setVisibility(View.GONE);
                    passwordEdit.clearFocus();
                } else {
                    // EditText1失去焦点
                }
            }
        });
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理该事件
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不需要处理该事件
            }

            // The icon shows only while the field is focused and non-empty. For example, after the
            // clear button empties the text the icon stays hidden until the user types again.
            @Override
            public void afterTextChanged(Editable s) {
                // 当EditText内容发生变化时，判断是否显示叉叉控件
                if (accountEdit.hasFocus() && s.toString().length() > 0) {
                    // EditText获得焦点并且有内容，显示叉叉控件
                    accountClearIcon.setVisibility(View.VISIBLE);
                    passwordClearIcon.setVisibility(View.GONE);
                    passwordEdit.clearFocus();
                } else {
                    // EditText没有焦点或者内容为空，隐藏叉叉控件
                    accountClearIcon.setVisibility(View.GONE);
                }
            }
        });

        // Mirror of the account focus rule, with the two fields swapped.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // EditText1获得焦点
                    if (passwordEdit.getText().toString().length() > 0) {
                        passwordClearIcon.setVisibility(View.VISIBLE);
                    }
                    accountClearIcon.setVisibility(View.GONE);
                    accountEdit.clearFocus();
                } else {
                    // EditText1失去焦点
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理该事件
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不需要处理该事件
            }

            // Same rule as the account watcher; typing in the password field hides the account
            // icon and takes focus away from the account field.
            @Override
            public void afterTextChanged(Editable s) {
                // 当EditText内容发生变化时，判断是否显示叉叉控件
                if (passwordEdit.hasFocus() && s.toString().length() > 0) {
                    // EditText获得焦点并且有内容，显示叉叉控件
                    passwordClearIcon.setVisibility(View.VISIBLE);
                    accountClearIcon.setVisibility(View.GONE);
                    accountEdit.clearFocus();
                } else {
                    // EditText没有焦点或者内容为空，隐藏叉叉控件
                    passwordClearIcon.setVisibility(View.GONE);
                }
            }
        });

        // Empties the field and refocuses it; the icon is hidden explicitly because the emptied
        // text would not show it anyway.
        accountClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEdit.setText("");
                accountEdit.requestFocus();
                accountClearIcon.setVisibility(View.GONE);
            }
        });
        passwordClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                passwordClearIcon.setVisibility(View.GONE);
            }
        });
        // Flips between masked and plain display, swaps the eye drawable (also routed through
        // transGoldLayoutName) and puts the cursor back at the end after the switch.
        passwordVisibilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordVisibilityIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_account_list_eye")));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordVisible = true;
                    passwordVisibilityIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_show")));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
            }
        });
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AccountRegister.this, UseragreementActivity.class);
            }
        });
        privacyAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AccountRegister.this, PrivacyProtocolActivity.class);
            }
        });

        HashMap<String, String> mapSturt;
        mapSturt = new HashMap<String, String>();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before the throttle, so clicks without agreement do not
                // use up the 5 s window. Clicks that then fail validation do use it: an
                // empty-field click followed by a fix within 5 s gets the register hint toast
                // instead.
                if (agreeProtocol) {
                    if (!isClickIntervalPassed()){
                        ToastUtil.showInfo(AccountRegister.this, LanguageUtil.showString(AccountRegister.this, "lelangf_register_hint"));
                        return;
                    }
                    if (agreeProtocol) {
                        accountName = accountEdit.getText().toString();
                        password = passwordEdit.getText().toString();
                        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
                            // Both lengths must be within 6..20 inclusive; for example a
                            // 5-character name gives the account-length toast, and a 21-character
                            // password gives the password-length toast.
                            if (accountName.length()>=6&&accountName.length()<=20) {
                                if (password.length()>=6&&password.length()<=20) {
                                    //UI上报
                                    UploadEventUtils.getInstance().uploadEvent(AccountRegister.this,"quickRegisterLogon");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", accountName);
                                    map.put("password", password);
                                    // The device token is sent as empty when unset. Each channel
                                    // id falls back to the JSON lookup when its config value is 0
                                    // and is turned into a string by appending an empty string.
                                    map.put("device_token", TextUtils.isEmpty(LeLanConfig.game_token) ? "" : LeLanConfig.game_token);
                                    map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(AccountRegister.this) : LeLanConfig.ad_channel_id) + "");
                                    map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(AccountRegister.this) : LeLanConfig.channel_id) + "");

                                    Map<String, String> SHOWMAPS = ParamBuilder.getInstance().getAdParams(AccountRegister.this);
                                    // Ad parameters are merged after the base keys, so any key
                                    // they share replaces the value set above.
                                    map.putAll(SHOWMAPS);
                                    // user_type is 1 only when both fields still equal the
                                    // generated pair and 4 otherwise; for example, editing only
                                    // the password gives 4.
                                    if (randomUsername.equals(accountName) && randomPassword.equals(password)) {
                                        map.put("user_type", "1");
                                        LeLanLog.e("onClick  一键注册");
                                    } else {
                                        LeLanLog.e("onClick  手动注册");
                                        map.put("user_type", "4");
                                    }
                                    // The request is asynchronous and its outcome arrives in
                                    // registerListener, which reads accountName and password as
                                    // captured at this click.
                                    ApiRequests.registerAccount(map, registerListener);
                                } else {
                                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_password_length_remind"));
                                }
                            } else {
                                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_account_length_remind"));
                            }
                        } else {
                            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_account_and_password_null_remind"));
                        }
                    } else {
                        Toast.makeText(AccountRegister.this, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AccountRegister.this, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Registers a keyboard show/hide listener on keyboardLayout; the callback only builds a
     * string, which it does not use.
     */
    public void setupKeyboard() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                new StringBuilder().append("isActive:").append(isShow).append(" keyboardHeight:").append(keyboardHeight);
            }
        });
    }
    /**
     * 用户名注册
     */
    public Registerlistener registerListener = new Registerlistener() {
        @Override
        public void onRegisterFailed() {
        }

        @Override
        public void onRegistersuccess(RegisterInfo registerInfo) {
            // A captcha in the response is stored in the init info whatever the code is, before
            // the code is examined.
            int code = registerInfo.getCode();
            String message = registerInfo.getMessage();
            if (registerInfo.getData() != null && !TextUtils.isEmpty(registerInfo.getData().getCaptcha())) {
                LeLanSDK.getInstance().getLeLanInitInfo().setLelanCaptcha(registerInfo.getData().getCaptcha());
            }
            if (code == 0) {
                UploadEventUtils.getInstance().uploadEvent(context,"sdkRegisterSucc");
                // On success, logs in with the same name and password that were just registered.
                requestRegister(accountName, password);
            } else if (code == 2604 || code == 2605) {
                // 需要验证码时，获取验证码后重新注册
                VerifyCodeUtils.getInstance().getCode(AccountRegister.this, "reg", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> codeMap) {
                        // Rebuilds the registration map without the ParamBuilder ad parameters and
                        // merges the code fields last, so they win on any shared key. It reuses
                        // registerListener, so another 2604/2605 response starts the code step
                        // again; this path skips the click throttle.
                        Map<String, String> map = new HashMap<>();
                        map.put("name", accountName);
                        map.put("password", password);
                        map.put("device_token", TextUtils.isEmpty(LeLanConfig.game_token) ? "" : LeLanConfig.game_token);
                        map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(AccountRegister.this) : LeLanConfig.ad_channel_id) + "");
                        map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(AccountRegister.this) : LeLanConfig.channel_id) + "");
                        if (randomUsername.equals(accountName) && randomPassword.equals(password)) {
                            map.put("user_type", "1");
                            LeLanLog.e("onClick  一键注册");
                        } else {
                            LeLanLog.e("onClick  手动注册");
                            map.put("user_type", "4");
                        }
                        map.putAll(codeMap);
                        ApiRequests.registerAccount(map, registerListener);
                    }
                });
            } else {
                // For any other code the server message is shown and the user stays on this
                // screen.
                ToastUtil.showInfo(context, message);
            }
        }
    };

    /**
     * 注册成功后自动登录
     */
    public final void requestRegister(String account, String password) {
        // Login type 0 is passed to loginByType, and the result goes to the listener that
        // LoginUtils builds for this activity.
        int type = 0;
        Map<String, String> baseMap = new HashMap<>();
        baseMap.put("name", account);
        baseMap.put("password", password);
        // Same channel-id fallback as registration; this login map carries no device token or ad
        // parameters.
        baseMap.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id) + "");
        baseMap.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id) + "");
        ApiRequests.loginByType(context, baseMap, type, LoginUtils.getInstance().loginToListen(this, null, true, false));
    }

    /**
     * Back press is ignored, so the screen can only be left through its links or by finishing.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }
}
