/*
 * Shows a real-name verification form where the user types a name and an ID number, sends them
 * with the login token through ApiRequests.authenticate, and reacts to the result code. onCreate
 * inflates the layout and calls initView, which reads the launch extras and the policy strings
 * from LeLanSDK's init info, then wires the two inputs, the help button, the submit button and the
 * terms link. The fields authName, cardAuthName, authPay, openMode and isHint decide in the help
 * handler whether leaving just closes this screen, calls LeLanSDK.onSwitch, or shows a toast and
 * keeps the form open. authenticationListener handles each result: success closes the SDK screens
 * or resumes a blocked payment, 1003 refreshes the token and resends, 2210 opens a failure page,
 * and other codes show a help dialog.
 */
package com.taldalia.game.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.dialog.GuideServiceDialog;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.PayUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TapTapUtils;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * All view fields are filled in initView, so every listener here depends on onCreate having run
 * setContentView and initView first.
 */
public class RealNameActivity extends BaseActivity {

    public EditText nameEdit;
    public EditText idNumberEdit;
    public ImageView nameDeleteIcon,  idNumberDeleteIcon,imageView;
    public LinearLayout helpLayout,backLayout;
    public TextView affirmButton,titleText, verifyText ,titleView;
    /**
     * Last submitted values; the 1003 retry resends these instead of rereading the input fields.
     */
    public String name,idNumber;
    /**
     * Set when the activity is constructed, so it is this activity itself; it is used for resource
     * lookups, toasts and starting activities.
     */
    public Context context = this;
    public static final String TAG = "RealNameActivity";
    /**
     * All three are set to null when the init info reports isResult false; cardAuthName can still
     * be forced to "display" by the isGameRealName extra.
     */
    public String authName ,cardAuthName,authPay,token;//字段为：hard 表示强制，medium 表示中等，gentle 表示不强制
    public Boolean isResult;
    /**
     * Stays null when the extra is missing; the help handler then matches neither "login" nor
     * "pay".
     */
    public String openMode;//login 表示登录时开启  pay 表示充值时开启
    /**
     * Only read after a successful verification when isPay is true, and only used if it is not
     * null.
     */
    public LeLanPayParams payParams;
    public boolean isPay;
    /**
     * When true, the help button just closes this screen without applying the policy checks.
     */
    public boolean isHint;//是否是提示阶段

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because the view becomes the whole content of the activity.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name is passed through LayoutUtils, then resolved to an id by name at
        // runtime, like every view id in this class.
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_activity_real_name")), null);
        // Orientation is requested on every API level except 26: config 1002 asks for sensor
        // landscape, 1001 for portrait, and any other value keeps the manifest default.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Must come before initView, whose findViewById calls search this layout.
        setContentView(rootView);
        initView();
    }

    /**
     * Reads launch extras and policy, then attaches every listener; it runs once from onCreate.
     */
    public final void initView() {
        // Reporting is wrapped so that a failure in the funnel SDK cannot stop the page from being
        // set up.
        try {
        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6100, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadEventUtils.getInstance().uploadEvent(RealNameActivity.this,"showRealNamePage");

        // The extra is read only when present, so openMode keeps its previous value, null,
        // otherwise.
        if(getIntent().getStringExtra("openmode") != null){
            openMode = getIntent().getStringExtra("openmode");
        }
        // getSerializableExtra returns null when the extra was not supplied.
        payParams = (LeLanPayParams) getIntent().getSerializableExtra("pay_payparams");
        isPay = getIntent().getBooleanExtra("is_pay",false);
        isHint = getIntent().getBooleanExtra("is_hint",false);
        nameDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(context, "realname_namedelete"));
        idNumberDeleteIcon = (ImageView) findViewById(ResourceUtil.getId(context, "realname_identitynumberdelete"));
        nameEdit = (EditText) findViewById(ResourceUtil.getId(context, "realname_ed"));
        idNumberEdit = (EditText) findViewById(ResourceUtil.getId(context, "identitynumber_ed"));
        affirmButton = (TextView) findViewById(ResourceUtil.getId(context, "affirm"));
        backLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "goback"));
        // Back is hidden and help is shown; with onKeyDown swallowing the back key, the help
        // button is the only way out of the form.
        backLayout.setVisibility(View.GONE);
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        helpLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(ResourceUtil.getId(context, "title"));
        imageView = (ImageView) findViewById(ResourceUtil.getId(context, "image"));
        titleText.setText(LanguageUtil.showString(context,"lelangf_real_name"));
        imageView.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "title"));
        titleView.setText(LanguageUtil.showString(this, "lelangf_real_name"));
        verifyText = (TextView) findViewById(ResourceUtil.getId(context, "tv_verify"));
        // Gates whether the three policy strings are taken from the init info or cleared.
        isResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        // Underlines the existing text of the terms link.
        verifyText.setText(ShowUtils.getInstance().underLineText(verifyText.getText().toString()));
        if(isResult){
            authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            authPay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        }else {
            authName = null;
            cardAuthName = null;
            authPay = null;
        }
        // On focus, the clear icon appears only if the field already has text; the other field's
        // icon is hidden and its focus cleared, so at most one clear icon is visible.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (nameEdit.getText().toString().length() > 0) {
                        nameDeleteIcon.setVisibility(View.VISIBLE);
                    }
                    idNumberDeleteIcon.setVisibility(View.GONE);
                    idNumberEdit.clearFocus();

                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the icon tied to focus plus non-empty text: typing the first character in the
            // focused field shows it, deleting the last one hides it, and setText(null) from the
            // clear icon also runs this and hides it.
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                if (nameEdit.hasFocus() && name.length() > 0) {
                    nameDeleteIcon.setVisibility(View.VISIBLE);
                    idNumberDeleteIcon.setVisibility(View.GONE);
                    idNumberEdit.clearFocus();
                } else {
                    nameDeleteIcon.setVisibility(View.GONE);
                }
            }
        });
        // Mirror of the name field's focus logic for the ID field.
        idNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (idNumberEdit.getText().toString().length() > 0) {
                        idNumberDeleteIcon.setVisibility(View.VISIBLE);
                    }
                    nameDeleteIcon.setVisibility(View.GONE);
                    nameEdit.clearFocus();
                }
            }
        });
        // Mirror of the name field's watcher for the ID field.
        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                if (idNumberEdit.hasFocus() && name.length() > 0) {
                    idNumberDeleteIcon.setVisibility(View.VISIBLE);
                    nameDeleteIcon.setVisibility(View.GONE);
                    nameEdit.clearFocus();
                } else {
                    idNumberDeleteIcon.setVisibility(View.GONE);
                }
            }
        });
        // Clears the text and focus; the icon is also hidden here because afterTextChanged only
        // hides it when focus or text is gone.
        nameDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText(null);
                nameEdit.clearFocus();
                nameDeleteIcon.setVisibility(View.GONE);
            }
        });
        idNumberDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idNumberEdit.setText(null);
                idNumberEdit.clearFocus();
                idNumberDeleteIcon.setVisibility(View.GONE);
            }
        });
        // Captured once at setup; both the submit handler and the help handler use this copy.
        token = LeLanConfig.login_token;
        // For verification opened from inside the game, cardAuthName is forced to "display",
        // overriding the init info and the null set when isResult is false.
        if(getIntent().getBooleanExtra("isGameRealName",false)){
            cardAuthName = "display";
        }
        // Decides what leaving the form does, using the policy fields set above.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path asks the server for the age again and decides in the asynchronous
                // callback, not from stored state.
                if(getIntent().getBooleanExtra("isGameRealName",false)) {//游戏内开启的实名认证，重新查询年龄
                    ApiRequests.queryAge(token, new GetAgeListener() {
                        @Override
                        public void getAgeListenerSuccess(int age) {
                            LeLanLog.d("getAgeListenerSuccess age=" + age);
                            // Age 0 reports funnel event 6120 and then applies the policy; any
                            // other age reports 6110 and closes every tracked activity.
                            if (age == 0) {//首次
                                try {
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6120, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The hint stage exits without any policy check.
                                if(isHint){//游戏开启的提示框阶段
                                    finish();
                                }else {
                                    if (!TextUtils.isEmpty(cardAuthName)) {
                                        // With openMode "pay" the screen just closes; otherwise
                                        // authName "hard" toasts, calls onSwitch and closes, and
                                        // any other value just closes. Example: openMode "login",
                                        // authName "hard" gives the toast, then onSwitch, then
                                        // finish.
                                        if ("display".equals(cardAuthName)) {
                                            if ("pay".equals(openMode)) {
                                                finish();
                                            } else if ("hard".equals(authName)) {
                                                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_id_number"));
                                                LeLanSDK.getInstance().onSwitch(RealNameActivity.this);
                                                finish();
                                            } else {
                                                finish();
                                            }
                                        } else if ("hidden".equals(cardAuthName)) {
                                            if ("login".equals(openMode)) {//登录的时候开启，判断登录模式
                                                if ("hard".equals(authName)) {
                                                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_id_number"));
                                                    finish();
                                                } else if ("medium".equals(authName)) {
                                                    ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                                    finish();
                                                } else if ("gentle".equals(authName)) {
                                                    ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                                    finish();
                                                }
                                            } else if ("pay".equals(openMode)) {//充值的时候开启，判断充值模式
                                                if ("hard".equals(authPay)) {
                                                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_in_recharge"));
                                                    finish();
                                                } else if ("medium".equals(authPay)) {
                                                    LeLanConfig.IS_MEDIUM_COLSE = true;
                                                    finish();
                                                } else if ("gentle".equals(authPay)) {
                                                    finish();
                                                }
                                            } else {
                                                finish();
                                            }
                                        }
                                    } else {
                                        //异常
                                        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_server_exception_over"));
                                        finish();
                                    }
                                }
                            } else {//非首次
                                try {
                                TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6110, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Closes all activities tracked by ActivityUtil, not only this
                                // one.
                                ActivityUtil.getInstance().finishAllActivity();
                            }
                        }
                    });
                }else {//启动时开启的实名认证
                    // Startup path: decided at once from the stored policy strings, with no server
                    // call.
                    if (!TextUtils.isEmpty(cardAuthName)) {
                        if (isHint) {//正常接口返回的提示阶段
                            finish();
                        } else {
                            // "display" always toasts, calls onSwitch and closes, whatever
                            // openMode is.
                            if ("display".equals(cardAuthName)) {
                                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_id_number"));
                                LeLanSDK.getInstance().onSwitch(RealNameActivity.this);
                                finish();
                                if ("pay".equals(openMode)) {
                                    finish();
                                }
                            } else if ("hidden".equals(cardAuthName)) {
                                if ("login".equals(openMode)) {//登录的时候开启，判断登录模式
                                    // Example: openMode "login", authName "medium" reports age
                                    // info from the login data and closes; "hard" toasts, calls
                                    // onSwitch and closes.
                                    if ("hard".equals(authName)) {
                                        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_id_number"));
                                        LeLanSDK.getInstance().onSwitch(RealNameActivity.this);
                                        finish();
                                    } else if ("medium".equals(authName)) {
                                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                        finish();
                                    } else if ("gentle".equals(authName)) {
                                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                        finish();
                                    }
                                } else if ("pay".equals(openMode)) {//充值的时候开启，判断充值模式
                                    if ("hard".equals(authPay)) {
                                        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_please_bind_in_recharge"));
                                        finish();
                                    } else if ("medium".equals(authPay)) {
                                        // Setting the static LeLanConfig.IS_MEDIUM_COLSE flag is
                                        // the only difference from the gentle case, which just
                                        // closes.
                                        LeLanConfig.IS_MEDIUM_COLSE = true;
                                        finish();
                                    } else if ("gentle".equals(authPay)) {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } else {
                                // Any cardAuthName other than display or hidden just closes the
                                // screen.
                                finish();
                            }
                        }
                    } else {
                        //异常
                        if (isHint) {//正常接口返回的提示阶段
                            finish();
                        } else {
                            ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_server_exception_over"));
                        }
                    }
                }
            }
        });
        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadEventUtils.getInstance().uploadEvent(RealNameActivity.this,"realNameAttestation");
                name = nameEdit.getText().toString();
                idNumber = idNumberEdit.getText().toString();
                // Only emptiness is checked here; the ID number format is left to the server.
                if (TextUtils.isEmpty(name)|| TextUtils.isEmpty(idNumber)){
                    ToastUtil.showInfo(context, LanguageUtil.showString(context,"lelangf_info_null_remind"));
                }else {
                    Map<String, String> map = new HashMap<>();
                    map.put("card_id", idNumber);
                    map.put("card_name", name);
                    map.put("token", token);
                    // Disabled while the request is in flight so repeated taps send no duplicates;
                    // both listener callbacks enable it again.
                    affirmButton.setClickable(false);
                    ApiRequests.authenticate(map, authenticationListener);
                }
            }
        });
        // Opens WebServiceActivity with is_authentication_show set, leaving this form open
        // underneath.
        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebServiceActivity.class);
                intent.putExtra("is_authentication_show", true);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Only the back key is swallowed; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //不响应事件。按回退键不会退出游戏
        return true;
    }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the result of every authenticate call from this screen, including the retry after a
     * token refresh.
     */
    public AuthenticationListener authenticationListener = new AuthenticationListener() {
        @Override
        public void getauthenticationsuccess(AuthenticationInfo info) {
            // Enabled first so that each result code leaves the button usable; the 1003 retry
            // disables it again before resending.
            affirmButton.setClickable(true);
            //返回码，0为成功
            int code = info.getCode();
            String message = info.getMessage();
            // Codes 0 and 2207 share the success path, 1003 refreshes and retries, and 2210 opens
            // a failure page. Java matches cases by value, so placing default before 2210 does not
            // change which code goes where.
            switch (code){
                case 0:
                case 2207:
                    try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6110, "");
                        //TapTap实名认证
                        TapTapUtils.getInstance().update(RealNameActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadEventUtils.getInstance().uploadEvent(context,"showSelectServerPage");
                    // Uploads the accumulated SDK time at the moment verification succeeds.
                    SDKTimesUtils.getInstance().uploadingSDKTime();//上传sdk时长
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_bind_real_name_success"));
                    // Global flag set for every success, before the age checks.
                    LeLanConfig.is_real = true;
                    // Without data, IS_GROW_UP keeps whatever value it had before.
                    if(info.getData() != null){
                        if(info.getData().getAge()<18){
                            try {
                                //未成年业务逻辑
                                long ns_begin_time = DateUtil.getStringToDate(LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st(), "yyyy-MM-dd HH:mm:ss");
                                long ns_end_time = DateUtil.getStringToDate(LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end(), "yyyy-MM-dd HH:mm:ss");
                                // Stays 0 if the login data has no ts; the server value is in
                                // seconds and multiplied to milliseconds, so a ts of "1234"
                                // becomes 1234000.
                                long ts = 0;
                                if(!TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getTs())) {
                                    ts = 1000 * Long.parseLong(LeLanSDK.getInstance().getLoginData().getData().getTs());//获取服务器时间戳
                                }
                                // All time checks apply only when the adult switch is "display";
                                // any other value skips them for minors.
                                if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())){//开关已开启
                                    // If either bound is not positive, the window check is skipped
                                    // and getSDKTimes is called with "2".
                                    if(ns_begin_time > 0 && ns_end_time > 0){//判断是否需要前往不可进入界面
                                        // If the current time falls inside the window, the minor
                                        // is sent to NoGrowUpCanNotEnter; otherwise getSDKTimes is
                                        // called with "2".
                                        if(!TimeUtils.isCurrentInTimeScope(TimeUtils.getTime(ns_begin_time).hour,
                                                TimeUtils.getTime(ns_begin_time).minute, TimeUtils.getTime(ns_end_time).hour, TimeUtils.getTime(ns_end_time).minute, ts)){
                                        SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this,"2");
                                        }else{
                                            StartActivityUtil.activityJumpAndFinish(RealNameActivity.this,NoGrowUpCanNotEnter.class);
                                            // Returning here skips IS_GROW_UP, the callback with
                                            // 12 and the closing of other screens.
                                            return;
                                        }
                                    }
                                    else {
                                        SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this,"2");
                                    }
                                }
                            } catch (Exception e) {
                                if("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())){//开关已开启
                                    SDKTimesUtils.getInstance().getSDKTimes(RealNameActivity.this,"2");
                                }
                            }
                            LeLanConfig.IS_GROW_UP = false;
                        }else {
                            LeLanConfig.IS_GROW_UP = true;
                        }
                    }
                    // Passes the whole result on with message code 12 after the age flags are set.
                    GeneralUtils.sendMessageToCallback(12,info);
                    ToastUtil.showInfo(context, "实名认证成功");
                    try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6110, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a pending payment, in-game verification keeps ForumActivity open,
                    // and startup verification closes everything and then reports age info.
                    if(!isPay){
                        if(getIntent().getBooleanExtra("isGameRealName",false)){//游戏内开启的实名认证成功，保留论坛页面
                            ActivityUtil.getInstance().finishAllActivityExcept(ForumActivity.class);
                        }else {
                            ActivityUtil.getInstance().finishAllActivity();
                            ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                        }
                    }else{//实名制充值被拦截跳转
                        ActivityUtil.getInstance().finishAllActivity();
                        if(payParams != null){
                            PayUtils.getInstance().isRealPay(context,payParams);
                        }
                    }
                    break;
                case 1003:
                    try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6130, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Refreshes the token and resends the same name and ID number with the token
                    // handed to onRefreshSuccess.
                    RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                        @Override
                        public void onRefreshSuccess(String token) {
                            LeLanLog.d("RealNameActivity refreshTokenListener success");
                            Map<String, String> map = new HashMap<>();
                            map.put("card_id", idNumber);
                            map.put("card_name", name);
                            map.put("token", token);
                            affirmButton.setClickable(false);
                            // The retry reports to this same listener, so another 1003 result
                            // triggers another refresh.
                            ApiRequests.authenticate(map, authenticationListener);
                        }

                        @Override
                        public void onRefreshFailure(int code, String message) {
                            // On refresh failure only a toast is shown; the button is already
                            // enabled from the start of this callback.
                            ToastUtil.showInfo(context, "message=" + message);
                        }
                    });
            break;
                // Any code not listed above lands here: it shows a dialog with the server message
                // and a link, preferring the response's help_link and falling back to the init
                // default.
                default:
                    try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6130, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String help_link = "";//拿到服务端返回的客服链接
                        if(info.getData() != null){
                            help_link = info.getData().getHelp_link();
                        }
                        if(TextUtils.isEmpty(help_link)){//服务端未返回，使用本地配置
                            help_link = LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink();
                        }
                        // With no link from either source, only a toast with the server message is
                        // shown.
                        if(!TextUtils.isEmpty(help_link)){
                            Dialog dialog = new GuideServiceDialog.Builder(context)
                                    .setCloseListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .setJumpListener(new View.OnClickListener() {
                                        // The link is worked out again, in the same order, when
                                        // the user taps, and opened with ACTION_VIEW.
                                        @Override
                                        public void onClick(View v) {
                                            String help_link = "";//拿到服务端返回的客服链接
                                            if(info.getData() != null){
                                                help_link = info.getData().getHelp_link();
                                            }
                                            if(TextUtils.isEmpty(help_link)){//服务端未返回，使用本地配置
                                                help_link = LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink();
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(help_link));
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setContent(message)
                                    .setTitle("温馨提示")
                                    .create();

                            // Showing a dialog on a finishing activity would fail on Android, so
                            // it is skipped in that case.
                            if (!RealNameActivity.this.isFinishing()) {
                                dialog.show();
                            }
                        }else {
                            ToastUtil.showInfo(context, message);
                        }
                    }catch (Exception e){
                        ToastUtil.showInfo(context, message);
                    }
                    break;
                // Opens RealNameFailureActivity with the response's surplus count under
                // "remain_time"; this form stays open beneath it, and without data only a toast is
                // shown.
                case 2210:
                    try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6130, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(info.getData() != null){
                        Intent intent = new Intent(RealNameActivity.this,RealNameFailureActivity.class);
                        intent.putExtra("remain_time",info.getData().getSurplus_cnt());
                        startActivity(intent);
                    }else {
                        ToastUtil.showInfo(context, message);
                    }
                    break;
            }
        }
        // On a request error only the button is restored; no message is shown from here.
        @Override
        public void getauthenticationerror() {
            affirmButton.setClickable(true);
        }
};
    /**
     * BaseActivity callback: it clears focus from both inputs and hides both clear icons, ignoring
     * isTouch.
     */
    @Override
    public void gettouchlistenersuccess(Boolean isTouch) {
        nameEdit.clearFocus();
        nameDeleteIcon.setVisibility(View.GONE);
        idNumberEdit.clearFocus();
        idNumberDeleteIcon.setVisibility(View.GONE);
    }
}
