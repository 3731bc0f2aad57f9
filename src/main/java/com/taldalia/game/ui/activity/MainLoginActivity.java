/*
 * Runs the SDK's login screen: onCreate inflates one of two layouts, sets the screen orientation
 * from config, and wires every view in initViews, after which initLoginMode picks a route: the
 * saved-account picker, a hand-off to one-key login, or a forward to the SMS registration screen.
 * Both the saved-account token login and the SMS-code login build a parameter map and pass it to
 * ApiRequests.loginByType with a LoginUtils listener. The agreement state lives in agreeProtocol
 * and is mirrored to the "agree_protocol" preference, and both the code button and the login
 * button refuse to act without it. SMS code requests report back through smsCodeListener, which
 * may go through VerifyCodeUtils and starts a worker-thread countdown on the code button.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.dialog.GuideServiceDialog;
import com.taldalia.game.listener.OnMultiClickListener;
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
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.view.XCDropDownListView;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are public and are also reached through static accessors that take the activity,
 * which is how the anonymous listeners and the countdown thread read them.
 */
public class MainLoginActivity extends BaseActivity {
    public static final String TAG = "MainLoginActivity";
    /**
     * Holds the activity itself, so every helper here that takes a Context receives this activity.
     */
    public Context context = this;
    public XCDropDownListView dropDownListView;
    public LinearLayout agreementLayout;
    public CheckBox privacyCheckBox;
    public TextView privacyCheckText;
    public RelativeLayout clickCheckLayout;
    public TextView userAgreementText, andText;
    public TextView privacyAgreementText;
    public LinearLayout smsLoginLayout;
    public LinearLayout chooseAccountLayout;
    public LinearLayout phoneLoginLayout;
    public TextView tokenLoginButton;
    public EditText phoneEdit;
    public ImageView phoneDelete;
    public ImageView codeDelete;
    public TextView loginButton;
    public EditText codeEdit;
    public TextView getCodeButton;
    /**
     * True while the countdown worker should keep looping; only the posted UI step clears it, once
     * countdown drops below zero.
     */
    public boolean countingDown;

    /**
     * Seconds shown on the code button, seeded at 62; it is decremented on the countdown thread
     * and read on the UI thread.
     */
    public int countdown;
    /**
     * Second gate checked by the login button after agreeProtocol; the constructor sets it true
     * and nothing in this class changes it.
     */
    public Boolean agreedFlag;
    public String cardAuthName;
    public String authName;
    public String userProtocol;
    public String phoneNumber;
    public String smsCode;
    public LinearLayout helpLayout;
    public LinearLayout scanLoginLayout;
    public ImageView mainHelp;

    /**
     * Copy of the init info result flag; when false, authName, cardAuthName and userProtocol are
     * set to null, which later shows the agreement layout with a server-exception toast.
     */
    public Boolean initResult;
    /**
     * 默认勾选
     */
    public Boolean agreeProtocol = true;
    /**
     * Filled from the need_service_hint extra in initViews; when true, serviceMsg is shown as a
     * toast, or in a dialog when serviceUrl is set.
     */
    public boolean needServiceHint = false;
    public String serviceMsg = "";
    public String serviceUrl = "";

    /**
     * Seeds the countdown at 62 and both flags true; onResume later replaces agreeProtocol with
     * the saved preference.
     */
    public MainLoginActivity() {
        this.countdown = 60 + 2;
        this.countingDown = true;
        this.agreedFlag = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animations to this exit; it is called right after super.finish(), as
        // Android requires for the transition to apply to this close.
        overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_fade_in"), ResourceUtil.getAnimId(context, "lelangf_fade_out"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes first to VerifyCodeUtils, which serves the verification step started
        // from smsCodeListener, and then to LoginUtils; each helper gets the raw request code.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);

        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root;
        // A first-page setting of "phone_login" selects the phone-only layout; any other value
        // uses the main layout name after transGoldLayoutName maps it.
        if("phone_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())){
            root = layoutInflater.inflate(ResourceUtil.getLayoutId(this.context,"lelangf_activity_main_login_only" ), null);
        } else {
            root = layoutInflater
                    .inflate(ResourceUtil.getLayoutId(this.context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_activity_main_login")), null);
        }
        // On API level 26 the requested orientation is left as it is; elsewhere config 1002
        // requests sensor landscape, 1001 requests portrait, and any other value changes nothing.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            int screenOrientation = LeLanConfig.screen_orientation;
            if (screenOrientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (screenOrientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // initViews looks views up by id, so it can only run after setContentView has attached the
        // inflated root.
        setContentView(root);
        this.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeLanLog.d(TAG+".onDestroy...");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced first because initLoginMode reads show_phone_login through
        // getIntent(); without this the old extras would decide the route.
        setIntent(intent);
        initLoginMode();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LeLanLog.d(TAG+".onRestart...");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeLanLog.d(TAG+".onResume...");
        // Turns the login button's blue style on at each resume; the text watchers switch it off
        // again on the next edit that leaves either field empty.
        ViewUtils.getInstance().blueTextView(loginButton,true);

        //默认不勾选
        try{
            // The saved preference, default false, overrides the field's initial true; a stored
            // value that is not a Boolean fails the cast, and the catch resets both the box and
            // the preference to false.
            this.agreeProtocol = (Boolean) SharedPreferencesUtils.getParam(this.context, "agree_protocol", false);
            privacyCheckBox.setChecked(agreeProtocol);
        }catch (Exception e){
            privacyCheckBox.setChecked(false);
            SharedPreferencesUtils.setParam(this.context, "agree_protocol", false);
        }
        // Registered again on every resume; each change writes the new state to agree_protocol so
        // it survives restarts, and checking the box also uploads the phoneLoginCheck event.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UploadEventUtils.getInstance().uploadEvent(MainLoginActivity.this.context, "phoneLoginCheck");
                    agreeProtocol = true;
                    //保持勾选
                    SharedPreferencesUtils.setParam(MainLoginActivity.this.context, "agree_protocol", agreeProtocol);
                } else {
                    agreeProtocol = false;
                    SharedPreferencesUtils.setParam(MainLoginActivity.this.context, "agree_protocol", false);
                }
            }
        });

        // The label and the surrounding layout flip agreeProtocol themselves and then set the box;
        // setChecked fires the change listener only when the state actually differs, and that
        // listener persists the value.
        privacyCheckText = this.findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
        privacyCheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agreeProtocol){
                    setAgreeProtocol(MainLoginActivity.this, false);
                }else{
                    setAgreeProtocol(MainLoginActivity.this, true);
                }
                getPrivacyCheckBox(MainLoginActivity.this).setChecked(agreeProtocol);
            }
        });

        clickCheckLayout = this.findViewById(ResourceUtil.getId(this,"rl_click_check"));
        clickCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreeProtocol){
                    setAgreeProtocol(MainLoginActivity.this, false);
                }else{
                    setAgreeProtocol(MainLoginActivity.this, true);
                }
                getPrivacyCheckBox(MainLoginActivity.this).setChecked(agreeProtocol);
            }
        });
        String targetDensity = (String) SharedPreferencesUtils.getParam(this,"target_density","");
        String myDensity = String.valueOf(this.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onStart() {
        super.onStart();
        LeLanLog.d(TAG+".onStart...");
    }

    /**
     * Static setter that assigns the field and returns the assigned value, like the other static
     * setters below.
     */
    public static String setSmsCode(MainLoginActivity activity, String scode) {
        return activity.smsCode = scode;
    }

    public static String setPhoneNumber(MainLoginActivity activity, String phone) {
        return activity.phoneNumber = phone;
    }

    /**
     * Chooses the login route from the saved phone list and the init flags. With saved phones, an
     * internal-experience flag of "display" closes this screen and starts one-key login; otherwise
     * the account picker is shown, and funnel step 3200 is reported. Without saved phones, one-key
     * login is used only when show_phone_login is false, mobile data is on, the one-key flag is
     * "display" and the device is not an emulator; otherwise the SMS registration screen replaces
     * this one, and funnel step 3400 is reported.
     */
    public final void initLoginMode() {
        boolean showPhoneLogin = getIntent().getBooleanExtra("show_phone_login", false);
        List<SelectPhone> selectPhones = UserUtils.getInstance().getSelecPhoneList(this);
        if (selectPhones.size() > 0) {
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience())) {
                ActivityUtil.getInstance().finishActivity(this);
                // The service message is toasted before the hand-off so it still appears while
                // this screen closes.
                if (needServiceHint) {
                    ToastUtil.showInfo(this.context, serviceMsg);
                }
                OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, true);
            } else {
                UploadEventUtils.getInstance().uploadEvent(this, "tokenLoginPageShow");
                smsLoginLayout.setVisibility(View.GONE);
                chooseAccountLayout.setVisibility(View.VISIBLE);
                phoneLoginLayout.setVisibility(View.GONE);
                LeLanLog.e("selectphones" + selectPhones.toString());
                // Fills the picker with the saved phones; tokenLoginButton later logs in with the
                // token of whichever entry is selected.
                dropDownListView.setItemsData(selectPhones);
            }
            // Funnel reporting is wrapped so any exception is only printed and cannot interrupt
            // the login route.
            try {
                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3200, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // All four conditions must hold; for example, a caller passing show_phone_login=true
            // always lands on the SMS registration screen when no phones are saved.
            if (!showPhoneLogin && MobileInfoUtil.getMobileDataState(MainLoginActivity.this, null) && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin()) && !CheckEmulatorUtils.isEmulator(this)) {
                LeLanLog.d("getLelanOneKeyLogin="+LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin());
                LeLanLog.d("getMobileDataState="+MobileInfoUtil.getMobileDataState(MainLoginActivity.this, null));
                LeLanLog.d("showPhoneLogin="+showPhoneLogin);
                //一键登录
                ActivityUtil.getInstance().finishActivity(this);
                if (needServiceHint) {
                    ToastUtil.showInfo(this.context, serviceMsg);
                }
                OneKeyLoginUtils.getInstance().oneKeyLogin(this, false, true);
                UploadEventUtils.getInstance().uploadEvent(this, "quickLoginPageShow");
                // The three layouts are hidden after the hand-off so none of this screen's forms
                // show while it finishes.
                chooseAccountLayout.setVisibility(View.GONE);
                smsLoginLayout.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.GONE);
            } else {
                //手机号登录
                UploadEventUtils.getInstance().uploadEvent(this, "phoneLoginPageShow");
                // Forwards to SMSRegister and closes this screen, so the phone form on this layout
                // is not used on this route.
                startActivity(new Intent(this, SMSRegister.class));
                finish();
            }
            try {
                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3400, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the countdown's UI step to stop the loop.
     */
    public static boolean setCountingDown(MainLoginActivity activity, boolean counting) {
        return activity.countingDown = counting;
    }

    /**
     * Post-decrement: returns the value before subtracting one, so 62 returns 62 and leaves 61.
     */
    public static int decreaseCountdown(MainLoginActivity activity) {
        return activity.countdown--;
    }


    /**
     * Reads the service-hint extras, finds the views and attaches their listeners. initLoginMode
     * runs only after the three layouts and the picker are found, because it changes their
     * visibility and fills the picker; the remaining views are found after it returns.
     */
    public final void initViews() {
        this.needServiceHint = getIntent().getBooleanExtra("need_service_hint", false);
        this.serviceMsg = getIntent().getStringExtra("service_msg");
        this.serviceUrl = getIntent().getStringExtra("service_url");

        UserUtils.getInstance().keepLoginData(this.context);
        this.userAgreementText = ((TextView) this.findViewById(ResourceUtil.getId(this.context, "sms_useragreement_text")));//用户协议
        this.privacyAgreementText = ((TextView) this.findViewById(ResourceUtil.getId(this.context, "sms_priveagreement_text")));//隐私协议
        this.andText = ((TextView) this.findViewById(ResourceUtil.getId(this.context, "tv_and")));//and
        this.tokenLoginButton = ((TextView) this.findViewById(ResourceUtil.getId(this.context, "token_login")));
        this.phoneLoginLayout = ((LinearLayout) this.findViewById(ResourceUtil.getId(this.context, "phone_login_ly")));

        this.userAgreementText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the user agreement on top, without finishing this screen.
                StartActivityUtil.activityJumpNotFinish((Activity) MainLoginActivity.this.context, UseragreementActivity.class);
            }
        });
        this.privacyAgreementText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the privacy policy with private_agreement_show set to true.
                Intent intent = new Intent(MainLoginActivity.getContext(MainLoginActivity.this), PrivacyProtocolActivity.class);
                intent.putExtra("private_agreement_show", true);
                MainLoginActivity.getContext(MainLoginActivity.this).startActivity(intent);
            }
        });
        // Looks up the same phone_login_ly id as phoneLoginLayout, so both fields refer to one
        // layout.
        this.smsLoginLayout = ((LinearLayout) this.findViewById(ResourceUtil.getId(this.context, "phone_login_ly")));
        this.chooseAccountLayout = ((LinearLayout) this.findViewById(ResourceUtil.getId(this.context, "choose_account_login")));
        this.dropDownListView = (XCDropDownListView) this.findViewById(ResourceUtil.getId(this.context, "drop_down_list_view"));
        initLoginMode();
        // Help setup is wrapped so a missing view or icon only prints the error; the help entry is
        // visible when the help flag is "display" and otherwise invisible, still taking up its
        // space.
        try {
            this.helpLayout = ((LinearLayout) this.findViewById(ResourceUtil.getId(this.context, "help_imageview_ll")));
            this.mainHelp = ((ImageView) this.findViewById(ResourceUtil.getId(this.context, "main_help")));
            this.mainHelp.setBackgroundResource(ResourceUtil.getDrawableId(this.context, LayoutUtils.getInstance().transGoldLayoutName(this.context, "lelangf_help_icon")));
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
                this.helpLayout.setVisibility(View.VISIBLE);
            } else {
                this.helpLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports funnel step 3230 and opens the web service page.
        this.helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3230, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.JumpWebServiceActivity();
            }
        });
        this.phoneDelete = ((ImageView) this.findViewById(ResourceUtil.getId(this.context, "phone_delete")));
        this.codeDelete = ((ImageView) this.findViewById(ResourceUtil.getId(this.context, "code_delete")));
        this.privacyCheckBox = ((CheckBox) this.findViewById(ResourceUtil.getId(this.context, "privacy_checkbox")));
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        // In "alias" page mode, one agreement text replaces the user-agreement link and the
        // privacy link with its "and" is hidden; a null CommonParameter keeps the default texts.
        if (commonParameter != null && "alias".equals(commonParameter.getPageType())) {
            this.userAgreementText.setText(getString(ResourceUtil.getStringId(this.context, "lelangf_agree_text")));
            this.privacyAgreementText.setVisibility(View.GONE);
            this.andText.setVisibility(View.GONE);
        }
        // Login type 3 sends the selected account's token, which is also stored in
        // LeLanConfig.login_token, along with both channel ids; with no selection it only logs.
        this.tokenLoginButton.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View view) {
                SelectPhone selectPhone = dropDownListView.getSelectPhone();
                if (selectPhone != null) {
                    try {
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3220, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadEventUtils.getInstance().uploadEvent(MainLoginActivity.this.context, "tokenLoginLogon");
                    Map<String, String> map = new HashMap<>();
                    map.put("token", selectPhone.getToken());
                    LeLanConfig.login_token = selectPhone.getToken();
                    // A LeLanConfig channel id of 0 is read from the JSON helper instead; for
                    // example 0 sends the helper's value, while 15 is sent as "15". The channel_id
                    // line follows the same rule.
                    map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(getContext(MainLoginActivity.this)) : LeLanConfig.ad_channel_id) + "");
                    map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(getContext(MainLoginActivity.this)) : LeLanConfig.channel_id) + "");
                    // No button is given to loginToListen here, unlike the SMS login, which passes
                    // loginButton.
                    ApiRequests.loginByType(getContext(MainLoginActivity.this), map, 3, LoginUtils.getInstance().loginToListen(MainLoginActivity.this, null, false, false));
                } else {
                    LeLanLog.e("selectPhone为空了");
                }
            }
        });

        phoneEdit = ((EditText) this.findViewById(ResourceUtil.getId(this.context, "sms_phone_ed")));
        codeEdit = ((EditText) this.findViewById(ResourceUtil.getId(this.context, "sms_code_edittext")));
        loginButton = ((TextView) this.findViewById(ResourceUtil.getId(this.context, "smscode_login_btn")));
        // Both buttons start in their inactive style; the phone watcher activates the code button
        // style once any number text exists, and the login style needs both fields filled.
        ViewUtils.getInstance().blueTextView(loginButton,false);

        getCodeButton = ((TextView) this.findViewById(ResourceUtil.getId(this.context, "get_smscode_btn")));
        ViewUtils.getInstance().codeTextView(getCodeButton,false);
        agreementLayout = (LinearLayout) this.findViewById(ResourceUtil.getId(this.context, "agreement_ll"));
        initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (initResult) {
            authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            userProtocol = null;
            authName = null;
            cardAuthName = null;
        }

        // Moves the cursor to the end of any prefilled number.
        if (phoneEdit.getText().toString().length() > 0) {
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
        }
        // Gaining focus shows this field's clear icon only when it has text and hides the code
        // field's icon, so at most one clear icon is visible.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                // 获得焦点
                if (b) {
                    if (getPhoneEdit(MainLoginActivity.this).getText().toString().length() > 0) {
                        getPhoneDelete(MainLoginActivity.this).setVisibility(View.VISIBLE);
                    }
                    getCodeDelete(MainLoginActivity.this).setVisibility(View.GONE);
                    getCodeEdit(MainLoginActivity.this).clearFocus();
                }
            }

        });
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Runs after each edit. It shows the clear icon only while the field is focused and
            // has text, activates the login style only when both fields are non-empty, and
            // activates the code button style whenever a number is present. For example, typing
            // "1" with an empty code field activates only the code button style.
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (getPhoneEdit(MainLoginActivity.this).hasFocus() && text.length() > 0) {
                    getPhoneDelete(MainLoginActivity.this).setVisibility(View.VISIBLE);
                    getCodeDelete(MainLoginActivity.this).setVisibility(View.GONE);
                    getCodeEdit(MainLoginActivity.this).clearFocus();

                } else {
                    getPhoneDelete(MainLoginActivity.this).setVisibility(View.GONE);
                }
                if (text.length() > 0 && getCodeEdit(MainLoginActivity.this).getText().toString().length() > 0) {
                    ViewUtils.getInstance().blueTextView(getLoginButton(MainLoginActivity.this),true);
                } else {
                    ViewUtils.getInstance().blueTextView(getLoginButton(MainLoginActivity.this),false);
                }
                if (text.length() > 0) {
                    ViewUtils.getInstance().codeTextView(getGetCodeButton(MainLoginActivity.this),true);

                } else {
                    ViewUtils.getInstance().codeTextView(getGetCodeButton(MainLoginActivity.this),false);
                }
            }
        });

        // Same as the phone focus listener, with the roles of the two fields swapped.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                // 获得焦点
                if (b) {
                    if (getCodeEdit(MainLoginActivity.this).getText().toString().length() > 0) {
                        getCodeDelete(MainLoginActivity.this).setVisibility(View.VISIBLE);
                    }
                    getPhoneDelete(MainLoginActivity.this).setVisibility(View.GONE);
                    getPhoneEdit(MainLoginActivity.this).clearFocus();
                }
            }
        });

        // Clearing also requests focus, so the focus listener and watcher keep the icons in step.
        this.phoneDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getPhoneEdit(MainLoginActivity.this).setText("");
                getPhoneEdit(MainLoginActivity.this).requestFocus();
                getPhoneDelete(MainLoginActivity.this).setVisibility(View.GONE);
            }
        });
        this.codeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Like the phone watcher but leaves the code button style alone, since that depends
            // only on the phone number.
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (getCodeEdit(MainLoginActivity.this).hasFocus() && text.length() > 0) {
                    getCodeDelete(MainLoginActivity.this).setVisibility(View.VISIBLE);
                    getPhoneDelete(MainLoginActivity.this).setVisibility(View.GONE);
                    getPhoneEdit(MainLoginActivity.this).clearFocus();
                } else {
                    getCodeDelete(MainLoginActivity.this).setVisibility(View.GONE);
                }
                if (text.length() > 0 && getPhoneEdit(MainLoginActivity.this).getText().toString().length() > 0) {
                    ViewUtils.getInstance().blueTextView(getLoginButton(MainLoginActivity.this),true);
                } else {
                    ViewUtils.getInstance().blueTextView(getLoginButton(MainLoginActivity.this),false);
                }
            }
        });
        this.codeDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getCodeEdit(MainLoginActivity.this).setText("");
                getCodeEdit(MainLoginActivity.this).requestFocus();
                getCodeDelete(MainLoginActivity.this).setVisibility(View.GONE);
            }
        });
        // An empty or null protocol flag, which is also the case when init failed, keeps the
        // agreement layout visible and warns of a server exception; "hidden" makes it invisible,
        // and any other value leaves the layout as inflated.
        if (!TextUtils.isEmpty(userProtocol)) {
            if ("display".equals(userProtocol)) {
                //显示
                agreementLayout.setVisibility(View.VISIBLE);
            } else if ("hidden".equals(userProtocol)) {
                //隐藏
                agreementLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_server_exception_over"));
        }
        // Checks run in order: empty number, number format via GeneralUtils.isMatchered, then the
        // agreement. Only when all three pass is the button disabled and a type-0 request sent;
        // smsCodeListener re-enables it on failure or a non-zero result, and on success the
        // countdown re-enables it when it ends.
        this.getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //发送请求获取手机验证码
                phoneNumber = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    //验证手机号正则表达式
                    if (!GeneralUtils.isMatchered(phoneNumber)) {
                        ToastUtil.showInfo(MainLoginActivity.getContext(MainLoginActivity.this), "手机号码格式错误，请重新输入");
                    } else {
                        if (!MainLoginActivity.this.agreeProtocol) {
                            ToastUtil.showInfo(getContext(MainLoginActivity.this), "请先勾选同意用户协议与隐私政策");
                        } else {
                            UploadEventUtils.getInstance().uploadEvent(MainLoginActivity.this, "phoneLoginCode");
                            // Disabled before sending, so further taps do nothing while the
                            // request is pending.
                            MainLoginActivity.this.getCodeButton.setEnabled(false);
                            ApiRequests.sendSmsCode(phoneNumber, 0, MainLoginActivity.this.smsCodeListener);
                        }
                    }
                } else {
                    ToastUtil.showInfo(MainLoginActivity.getContext(MainLoginActivity.this), LanguageUtil.showString(MainLoginActivity.getContext(MainLoginActivity.this), "lelangf_phone_null_remind"));
                }
            }
        });
        // Requires agreeProtocol, then agreedFlag, then both fields non-empty, each failing check
        // showing its own toast. Login type 1 sends the code, the type-0 sms_type, the phone
        // number and the two channel ids.
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainLoginActivity.this.agreeProtocol) {
                    phoneNumber = phoneEdit.getText().toString().trim();
                    smsCode = codeEdit.getText().toString().trim();
                    if (MainLoginActivity.this.agreedFlag) {
                        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(smsCode)) {
                            // Made unclickable for the duration of the request; the same button is
                            // handed to loginToListen.
                            loginButton.setClickable(false);
                            UploadEventUtils.getInstance().uploadEvent(MainLoginActivity.this.context, "phoneLoginLogon");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("code", smsCode);
                            map.put("sms_type", LeLanConfig.getsms_type(0));
                            map.put("phone_number", phoneNumber);
                            map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(MainLoginActivity.this) : LeLanConfig.ad_channel_id) + "");
                            map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(MainLoginActivity.this) : LeLanConfig.channel_id) + "");
                            ApiRequests.loginByType(MainLoginActivity.getContext(MainLoginActivity.this), map, 1, LoginUtils.getInstance().loginToListen(MainLoginActivity.this, loginButton, false, false));
                        } else {
                            ToastUtil.showInfo(getContext(MainLoginActivity.this), LanguageUtil.showString(getContext(MainLoginActivity.this), "lelangf_phone_and_code_null_remind"));
                        }
                    } else {
                        ToastUtil.showInfo(getContext(MainLoginActivity.this), LanguageUtil.showString(getContext(MainLoginActivity.this), "lelangf_agree_protocol"));
                    }
                } else {
                    Toast.makeText(getContext(MainLoginActivity.this), LanguageUtil.showString(getContext(MainLoginActivity.this), "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // With a service URL, a dialog offers to open it through a VIEW intent; without one, or if
        // building the dialog throws, the message is only toasted. The close listener does nothing
        // extra.
        if (this.needServiceHint) {
            try {
                if (TextUtils.isEmpty(this.serviceUrl)) {
                    ToastUtil.showInfo(this.context, this.serviceMsg);
                } else {
                    new GuideServiceDialog.Builder(this.context)
                            .setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setJumpListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads serviceUrl through the static accessor from inside the
                                    // anonymous listener.
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getServiceUrl(MainLoginActivity.this)));
                                    getContext(MainLoginActivity.this).startActivity(intent);
                                }
                            }).setContent(this.serviceMsg)
                            .setTitle("温馨提示")
                            .create()
                            .show();
                }
            } catch (Exception e) {
                ToastUtil.showInfo(this.context, this.serviceMsg);
            }
        }

        // The scan entry opens QRActivity; it is hidden only when the QR auth login flag is
        // exactly "hidden", and an exception while reading the flag is only printed.
        scanLoginLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "scan_login"));
        scanLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent(getContext(MainLoginActivity.this), QRActivity.class);
                startActivity(openCameraIntent);
            }
        });
        try {
            if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin())) {
                this.scanLoginLayout.setVisibility(View.GONE);
            } else {
                this.scanLoginLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The static accessors from here on let the anonymous listeners and the countdown thread reach
     * the fields of the activity passed in.
     */
    public static boolean isCountingDown(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.countingDown;
    }

    public static String getServiceUrl(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.serviceUrl;
    }

    public static String getSmsCode(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.smsCode;
    }

    public static Boolean getAgreedFlag(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.agreedFlag;
    }

    public static int getCountdown(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.countdown;
    }

    public static CheckBox getPrivacyCheckBox(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.privacyCheckBox;
    }

    public static XCDropDownListView getDropDownListView(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.dropDownListView;
    }

    public static ImageView getPhoneDelete(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.phoneDelete;
    }

    public static ImageView getCodeDelete(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.codeDelete;
    }

    public static EditText getPhoneEdit(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.phoneEdit;
    }

    public static EditText getCodeEdit(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.codeEdit;
    }

    public static TextView getLoginButton(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.loginButton;
    }

    public static TextView getGetCodeButton(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.getCodeButton;
    }

    public static Boolean getAgreeProtocol(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.agreeProtocol;
    }

    public static String getPhoneNumber(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.phoneNumber;
    }

    public static Context getContext(MainLoginActivity mainLoginActivity) {
        return mainLoginActivity.context;
    }

    /**
     * Sets only the field; unlike the checkbox listener it does not write the preference, so its
     * callers follow it with setChecked, whose listener persists the value.
     */
    public static Boolean setAgreeProtocol(MainLoginActivity activity, Boolean agreeProtocol) {
        activity.agreeProtocol = agreeProtocol;
        return agreeProtocol;
    }

    /**
     * Starts a worker thread that, once per second, decrements countdown and posts a UI update
     * showing the remaining seconds with an "S" suffix. Starting from 62, the button reads 61S,
     * 60S and so on down to 0S. When a pass leaves countdown below zero, the UI step clears
     * countingDown, re-enables the button and restores its get-code text, which ends the loop.
     */
    public void startCountdown() {
        this.countingDown = true;
        new Thread(new Runnable() {
            public void run() {
                // The loop keeps running until the posted UI step clears countingDown.
                while (MainLoginActivity.isCountingDown(MainLoginActivity.this)) {
                    MainLoginActivity.decreaseCountdown(MainLoginActivity.this);
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Views may only be changed on the main thread, so each tick is posted there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (getCountdown(MainLoginActivity.this) < 0) {
                                setCountingDown(MainLoginActivity.this, false);
                                getGetCodeButton(MainLoginActivity.this).setEnabled(true);
                                getGetCodeButton(MainLoginActivity.this).setTextColor(getResources().getColor(ResourceUtil.getColorId(getContext(MainLoginActivity.this), "lelangf_activityBlueButton")));
                                getGetCodeButton(MainLoginActivity.this).setText(LanguageUtil.showString(getContext(MainLoginActivity.this), "lelangf_get_message_code"));
                            } else {
                                getGetCodeButton(MainLoginActivity.this).setTextColor(getResources().getColor(ResourceUtil.getColorId(getContext(MainLoginActivity.this), "lelangf_activityBlueButton")));
                                getGetCodeButton(MainLoginActivity.this).setText(getCountdown(MainLoginActivity.this) + "S");
                            }
                        }
                    });
                }
            }
        }).start();
        // Puts countdown back to 62, the same value the constructor sets.
        this.countdown = 60 + 2;
    }

    /**
     * Listener for both the first send and the resend after verification, so both outcomes land in
     * the same handlers.
     */
    public SmsCodelistener smsCodeListener = new SmsCodelistener(){

        @Override
        public void ongetsmscodeFailed(String msg) {
            getCodeButton.setEnabled(true);
            ToastUtil.showInfo(MainLoginActivity.this, LanguageUtil.showString(getContext(MainLoginActivity.this), "lelangf_net_request_error"));
        }

        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            // Code 0 starts the countdown and confirms success; 2604 and 2605 re-enable the button
            // and open the verification step through VerifyCodeUtils; any other code re-enables
            // the button and toasts the server's message.
            if (code == 0) {
                startCountdown();
                ToastUtil.showInfo(MainLoginActivity.getContext(MainLoginActivity.this), LanguageUtil.showString(MainLoginActivity.getContext(MainLoginActivity.this), "lelangf_get_phone_code_success"));//获取验证码成功
            } else if (code == 2604 || code == 2605) {
                //获取验证码
                getCodeButton.setEnabled(true);
                // On verification success, the returned map gets sms_type and the stored phone
                // number added and is sent to requestSmsCode with this same listener, with the
                // button disabled again, so the result loops back into this method.
                VerifyCodeUtils.getInstance().getCode(MainLoginActivity.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    public void onSuccess(Map<String, String> map) {
                        map.put("sms_type", LeLanConfig.getsms_type(0));
                        map.put("phone_number", getPhoneNumber(MainLoginActivity.this));
                        //发送请求获取手机验证码
                        getCodeButton.setEnabled(false);
                        ApiRequests.requestSmsCode(map, smsCodeListener);
                    }
                });
            } else {
                getCodeButton.setEnabled(true);
                ToastUtil.showInfo(MainLoginActivity.getContext(MainLoginActivity.this), message);
            }
        }
    };

}
