/*
 * Runs the screen where a signed-in user binds a phone number: they type a number, request an SMS
 * code, type the code and submit, while a countdown locks the code button between requests. The
 * bind-phone setting from login data ("hard", "medium", "gentle", or null when init failed)
 * decides what the back key and the help button do. After a successful bind, the real-name flag
 * and init settings choose between reporting age info, the visitor timing flow, opening
 * RealNameActivity, or just closing. Server replies come back through two listener fields: the SMS
 * listener can go through a verification step and resend, and the bind listener refreshes an
 * expired token and resubmits.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.NoCodeDialog;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;
import java.util.Map;

public class PhoneBinding extends BaseActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed on to VerifyCodeUtils so that the verification flow started for SMS
        // codes 2604 and 2605 can finish.
        super.onActivityResult(requestCode, resultCode, data);
        //验证码组件的回调方法
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    public static final String TAG="PhoneBinding";
    private Context context=this;
    private String phoneNumber;
    private String smsCode;
    private EditText phoneEdit;
    private TextView smsCodeButton;
    private EditText smsCodeEdit;
    private TextView bindButton;
    /**
     * Seconds left before the code button is released. It is decremented on the countdown worker
     * thread and read on the UI thread.
     */
    private int countdown=62;
    /**
     * Loop flag for the countdown worker. The UI-thread update clears it once the count goes below
     * zero, and that ends the loop.
     */
    private boolean countingDown=true;
    /**
     * Token sent with each bind request, copied from LeLanConfig once in initView. A refreshed
     * token is passed only to the resubmitted request.
     */
    private String loginToken;
    /**
     * Bind policy from login data: "hard", "medium", "gentle", or null when SDK init did not
     * succeed. A null or unknown value falls through to the last branch of each check.
     */
    private String bindPhone;
    private LinearLayout goBackLayout;
    private ImageView titleImage;//标题图标
    private TextView titleText;//标题文字
    /**
     * Starts from the "is_real" intent extra. The help click replaces it with the login data's
     * value, and the bind success handler reads whichever value is current.
     */
    private Boolean isReal;//判断是否实名
    private Boolean initSuccess;//初始化结果
    private String userType;//判断是什么类型
    private NoCodeDialog bindHelper;
    private LinearLayout helpImageLayout;//帮助图标布局 用以切换账号
    private LinearLayout helpLayout;//帮助布局 用以检查是否实名
    private ImageView phoneDeleteImage;//手机号输入框清空图片
    private ImageView codeDeleteImage;//验证码输入框清空图片
    private boolean otherBinding;//是否其他方式绑定手机
    private boolean oneKeyLoginError;//一键登录是否出错
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name goes through LayoutUtils before its id is resolved, so the inflated
        // layout can differ from the base name.
        View view =layoutInflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context,
                "lelangf_activity_phone_binding")), null);
        // Orientation is only requested when the device is not on API level 26. For 1002 it is
        // sensor landscape, for 1001 portrait, and any other value keeps the default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            //设置屏幕方向
            int orientaton_value = LeLanConfig.screen_orientation;
            if (orientaton_value == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientaton_value == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        // initView looks up views with findViewById, so it must run after setContentView.
        initView();//初始化
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //触发返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key the superclass handler is never called, so the policy alone
            // decides: "hard" keeps the screen open with a reminder, "medium" moves on to
            // real-name entry, "gentle" closes, and null or any other value does nothing.
            if ("hard".equals(bindPhone)){
                ToastUtil.showInfo(context, LanguageUtil.showString(context,"lelangf_please_bind_phone"));
            }else if ("medium".equals(bindPhone)){
                Intent realname = new Intent(PhoneBinding.this, RealNameActivity.class);
                realname.putExtra("openmode", "login");
                startActivity(realname);
                finish();
            }else if ("gentle".equals(bindPhone)){
                finish();
            }
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    /**
     * 开始倒计时计算，操作UI
     */
    private void startCountdown() {
        // The button was disabled before the code request and stays disabled for the whole
        // countdown. Only the below-zero branch enables it again.
        countingDown=true;
        //在新线程中执行倒计时
        new Thread(new Runnable(){
            //实现Runnable接口的run方法
            @Override
            public void run() {
                while (countingDown) {
                    //进入循环后获取计数值
                    countdown--;
                    //Thread休眠指定时间
                    try {
                        // Each pass decrements first, sleeps one second, then posts the check. The
                        // label therefore shows the value reached after that second, and the
                        // release happens on the first posted value below zero.
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    //访问主界面UI线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View changes must be made on the UI thread, so the worker only posts
                            // this block and never touches smsCodeButton directly.
                            if (countdown<0) {
                                countingDown=false;
                                smsCodeButton.setEnabled(true);
                                smsCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "lelangf_activityBlueButton")));
                                smsCodeButton.setText(LanguageUtil.showString(context,"lelangf_get_message_code"));
                            }else {
                                smsCodeButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "lelangf_activityBlueButton")));
                                smsCodeButton.setText(countdown + "S");  //用文本组件表示信息
                            }
                        }
                    });
                }
            }
        }).start();
        // The count is put back to 62 on the calling thread right after the worker is started.
        countdown=62;
    }

    /**
     * 初始化
     */
    private void initView() {

        // Funnel reporting is wrapped so that a reporting exception cannot stop the screen from
        // being set up.
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6200,"");
        }catch (Exception e){
            e.printStackTrace();
        }
        otherBinding = getIntent().getBooleanExtra("other_binding", false);
        oneKeyLoginError = getIntent().getBooleanExtra("onekeylogin_error", false);
        phoneDeleteImage =  findViewById(ResourceUtil.getId(context,"phonebinding_deleteimage"));//手机号清除按钮
        smsCodeButton=findViewById(ResourceUtil.getId(context, "phonebinding_getsmscode_btn"));//发送短信验证码按钮
        bindButton=findViewById(ResourceUtil.getId(context, "immediately_binding_btn"));//立即绑定按钮
        phoneEdit=findViewById(ResourceUtil.getId(context, "phonebinding_phone_ed"));//手机号编辑框
        codeDeleteImage = findViewById(ResourceUtil.getId(context,"code_delete"));
        smsCodeEdit = findViewById(ResourceUtil.getId(context, "phonebinding_smscode_ed"));//短信验证码编辑框
        helpImageLayout = findViewById(ResourceUtil.getId(context,"switch_account_ll")); //通用标题栏切换账号的图标布局
        titleText = findViewById(ResourceUtil.getId(context,"title")); //标题文字
        titleText.setText(getResources().getString(ResourceUtil.getStringId(context,"lelangf_phone_binding"))); //标题文字改变 显示手机绑定
        titleText.setVisibility(View.VISIBLE); //标题文字显示
        titleImage = findViewById(ResourceUtil.getId(context,"image")); //标题图标 用以设置列表的时候隐藏
        titleImage.setVisibility(View.INVISIBLE);  //图标设置为隐藏
        // The switch-account icon shows only when binding was opened as an alternative route
        // ("other_binding") and one-key login did not fail. Both extras default to false, so by
        // default it is hidden.
        if (otherBinding && !oneKeyLoginError){
            //是其他方式绑定手机号并且一键登录没有出错 显示切换账号按钮
            helpImageLayout.setVisibility(View.VISIBLE);
        }else {
            //否则隐藏切换账号按钮
            helpImageLayout.setVisibility(View.GONE);
        }
        helpImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is closed through ActivityUtil before one-key login is started
                // again.
                ActivityUtil.getInstance().finishActivity(PhoneBinding.this);
                OneKeyLoginUtils.getInstance().oneKeyLogin(PhoneBinding.this,true,false);
            }
        });
        goBackLayout = findViewById(ResourceUtil.getId(context,"goback"));
        goBackLayout.setVisibility(View.GONE);
        helpLayout = findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        helpLayout.setVisibility(View.VISIBLE);
        loginToken=LeLanConfig.login_token;//获取到token
        // Init success decides whether bindPhone is read from login data. On failure bindPhone
        // stays null, and back, help and the other branches treat that as "no policy".
        initSuccess = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        Intent intent=getIntent();//获取到意图
        if (intent != null){
            isReal = intent.getBooleanExtra("is_real",false);
            userType = intent.getStringExtra("user_type"); ;
        }
        if (initSuccess) {
            bindPhone = LeLanSDK.getInstance().getLoginData().getData().getBind_phone();
        }else {
            bindPhone = null; //数据出错为null
        }
        // The two focus listeners keep at most one clear icon visible. Focusing one field hides
        // the other field's icon and clears its focus, and the icon shows only if the focused
        // field already has text.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    //改变 如果手机号长度大于0 显示删除按钮
                    if (phoneEdit.getText().toString().length() > 0){
                        phoneDeleteImage.setVisibility(View.VISIBLE);
                    }
                    codeDeleteImage.setVisibility(View.GONE); //验证码删除按钮布局隐藏
                    smsCodeEdit.clearFocus();
                }
            }
        });
        //点击改变手机号编辑框的输入逻辑
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            //手机号码改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The clear icon follows text only while the field has focus. Text set without
                // focus, such as clearing, hides the icon.
                if (phoneEdit.hasFocus() && phone.length()>0){
                    phoneDeleteImage.setVisibility(View.VISIBLE);
                    codeDeleteImage.setVisibility(View.GONE); //验证码删除按钮布局隐藏
                    smsCodeEdit.clearFocus();
                }else {
                    phoneDeleteImage.setVisibility(View.GONE);
                }
                // The bind button is styled active only when both fields are non-empty. The same
                // rule is repeated in the code field's watcher, so either edit can switch it on or
                // off.
                if (phone.length()>0&&smsCodeEdit.getText().toString().length()>0){
                    //手机号码输入框和验证码输入框都有值改变立即绑定按钮背景
                    ViewUtils.getInstance().blueTextView(bindButton,true);
                }else {
                    ViewUtils.getInstance().blueTextView(bindButton,false);
                }
                // Only the phone field affects how the code button looks. Its enabled state is set
                // separately by the request and the countdown.
                if (phone.length()>0){
                    //手机号码输入框输入时 改变获取验证码按钮背景和字体颜色
                    ViewUtils.getInstance().codeTextView(smsCodeButton,true);
                }else {
                    ViewUtils.getInstance().codeTextView(smsCodeButton,false);
                }
            }
        });
        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    //改变焦点  如果验证码输入框长度大于0 显示删除按钮布局
                    if (smsCodeEdit.getText().toString().length()>0){
                        codeDeleteImage.setVisibility(View.VISIBLE);
                    }
                    phoneDeleteImage.setVisibility(View.GONE); //手机号删除按钮布局
                    phoneEdit.clearFocus();
                }
            }
        });
        phoneDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also triggers the text watcher, which restyles both buttons
                // as inactive.
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                phoneDeleteImage.setVisibility(View.GONE);
            }
        });
        //点击改变验证码编辑框的输入逻辑
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            //验证码改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String smsCode = s.toString();
                if (smsCodeEdit.hasFocus() && smsCode.length()>0){
                    codeDeleteImage.setVisibility(View.VISIBLE);
                    phoneDeleteImage.setVisibility(View.GONE);
                    phoneEdit.clearFocus();
                }else {
                    codeDeleteImage.setVisibility(View.GONE);
                }
                // Mirrors the phone watcher: for example, a phone "138…" and a code "1" activate
                // the bind button, and deleting the last code digit deactivates it again.
                if (smsCode.length()>0&&phoneEdit.getText().toString().length()>0){
                    //验证码输入框和手机号码输入框都有值改变立即绑定按钮背景
                    ViewUtils.getInstance().blueTextView(bindButton,true);
                }else {
                    ViewUtils.getInstance().blueTextView(bindButton,false);
                }
            }
        });
        codeDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCodeEdit.setText("");
                smsCodeEdit.requestFocus();
                codeDeleteImage.setVisibility(View.GONE);
            }
        });
        //帮助
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取登录实名认证的数据判断用户是否实名认证过
                isReal = LeLanSDK.getInstance().getLoginData().getData().isIs_real();
                // "hard" switches account and closes. "medium" reports age info for real-name
                // users, and otherwise follows the same visitor/auth routing as a successful bind.
                // "gentle" closes, reporting age info first only when auth is "gentle". Null shows
                // the reminder and closes.
                if ("hard".equals(bindPhone)){
                    //登录进行切换账号操作
                    LeLanSDK.getInstance().onSwitch(PhoneBinding.this);
                    finish();
                }else if ("medium".equals(bindPhone)){
                    //如果已经进行实名认证 主动申报
                    if (isReal){
                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                        finish();
                    }else {  //没有进行实名认证的用户
                        LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                        // The visitor "display" setting is checked before auth_name, so it wins
                        // even when auth_name is "medium" or "hard". If neither matches, the
                        // screen stays open.
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())){
                            SDKTimesUtils.getInstance().getSDKTimes(PhoneBinding.this,"1");
                            finish();
                        }else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())
                                ||"hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())){
                            //跳转实名认证界面
                            Intent realname = new Intent(PhoneBinding.this, RealNameActivity.class);
                            realname.putExtra("openmode", "login");
                            startActivity(realname);
                            finish();
                        }else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())){
                            ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                            finish();
                        }
                    }
                }else if ("gentle".equals(bindPhone)){
                    if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())){
                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                        finish();
                    }else {
                        finish();
                    }
                } else {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context,"lelangf_please_bind_phone"));
                    finish();
                }
            }
        });
        //获取验证码
        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed here, but the bind click sends it untrimmed.
                phoneNumber=phoneEdit.getText().toString().trim();
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6210,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Empty input and a failed format check each show a toast and send nothing.
                    // Only a valid number disables the button and sends SMS type 2.
                    if (GeneralUtils.isMatchered(phoneNumber)) {
                        // The button is disabled before the request so it cannot be pressed twice
                        // while waiting. Every reply path in smsCodeListener other than code 0
                        // enables it again.
                        smsCodeButton.setEnabled(false);
                        ApiRequests.sendSmsCodeByType(phoneNumber,2,smsCodeListener);
                    }else {
                        ToastUtil.showInfo(context,"手机号码格式错误，请重新输入");
                    }
                }else {
                    ToastUtil.showInfo(context,LanguageUtil.showString(context,"lelangf_phone_null_remind"));
                }
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read fresh on each click and kept in fields, because the
                // token-refresh resubmit reuses phoneNumber and smsCode.
                phoneNumber=phoneEdit.getText().toString();
                smsCode=smsCodeEdit.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber)&&!TextUtils.isEmpty(smsCode)) {
                    // Further taps are blocked until phoneBindListener answers. Both of its
                    // callbacks make the button clickable again.
                    bindButton.setClickable(false);
                    Map<String,String> params=new HashMap<>();
                    params.put("code", smsCode);
                    // sms_type uses the same type 2 as the code request, so the code is checked
                    // against the kind it was sent for.
                    params.put("sms_type", LeLanConfig.getsms_type(2));
                    params.put("phone_number", phoneNumber);
                    params.put("token", loginToken);
                    ApiRequests.bindPhone(params,phoneBindListener);
                }else {
                    ToastUtil.showInfo(context,LanguageUtil.showString(context,"lelangf_phone_and_code_null_remind"));
                }
            }
        });
    }
    //用以获取短信验证码
    private SmsCodelistener smsCodeListener = new SmsCodelistener() {
        @Override
        public void ongetsmscodesuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            // Code 0 starts the countdown. 2604 and 2605 go through a verification step first. Any
            // other code shows the server's message.
            if (code == 0){
                startCountdown();
                ToastUtil.showInfo(context,LanguageUtil.showString(context,"lelangf_get_phone_code_success"));
            }else if (code == 2604 || code == 2605) {
                smsCodeButton.setEnabled(true);
                VerifyCodeUtils.getInstance().getCode(PhoneBinding.this, "sms", new VerifyCodeUtils.VerifyCodeListener() {
                    @Override
                    public void onSuccess(Map<String, String> extendMap) {
                        // The verification result map is extended with the SMS type and number and
                        // sent with this same listener. The retried reply is handled by these same
                        // code branches, so a second 2604 would ask for verification again.
                        extendMap.put("sms_type",LeLanConfig.getsms_type(2));
                        extendMap.put("phone_number",phoneNumber);
                        smsCodeButton.setEnabled(false);
                        ApiRequests.requestSmsCodeWithMap(extendMap,smsCodeListener);
                    }
                });
            }
            else {
                // The button is enabled so the user can retry straight away without a countdown.
                smsCodeButton.setEnabled(true);
                ToastUtil.showInfo(context,message);
            }
        }

        @Override
        public void ongetsmscodeFailed(String message) {
            // A transport failure shows a generic network error rather than a server message, and
            // the button is released.
            smsCodeButton.setEnabled(true);
            ToastUtil.showInfo(context,LanguageUtil.showString(context,"lelangf_net_request_error"));
        }
    };
    private PhoneBindListener phoneBindListener=new PhoneBindListener() {
        @Override
        public void phonebindsucces(Bindphone bindphone) {
            // Clickability is restored before the code is checked, so every server reply,
            // including 1003 before its resubmit, unblocks the button.
            bindButton.setClickable(true);
            int code = bindphone.getCode();
            String message = bindphone.getMessage();
            if (code==0){
                Bindphone.DataBean bindphonedata=new Bindphone.DataBean();
                String phoneNumber = bindphonedata.getPhone_number();
                LeLanLog.d("PhoneBinding is_real = " + isReal);
                ToastUtil.showInfo(context,LanguageUtil.showString(context,"lelangf_bind_phone_success"));
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6220,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                //判断是否实名 如果是实名 进行主动申报 如果没有进行实名 跳转到实名认证界面
                if (isReal) {
                    ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                    finish();
                }else {
                    LeLanLog.d("PhoneBinding auth_name = " + LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName());
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())){
                        SDKTimesUtils.getInstance().getSDKTimes(PhoneBinding.this,"1");
                        finish();
                    }else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())
                            ||"hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())){
                        //如果没有实名认证 进行实名认证操作
                        //跳转实名认证界面
                        Intent realname = new Intent(PhoneBinding.this, RealNameActivity.class);
                        realname.putExtra("openmode", "login");
                        startActivity(realname);
                        finish();
                    }else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())){
                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                        finish();
                    }

                }

            }else if (code == 1003){
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6230,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                //token失效 刷新token
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public void onRefreshFailure(int code, String message) {
                        ToastUtil.showInfo(context,message);
                    }
                    @Override
                    public void onRefreshSuccess(String newToken) {
                        Map<String,String> params=new HashMap<>();
                        params.put("code",smsCode);
                        params.put("sms_type",LeLanConfig.getsms_type(2));
                        params.put("phone_number",phoneNumber);
                        params.put("token",newToken);
                        ApiRequests.bindPhone(params,phoneBindListener);
                    }
                });
            }
            else {
                // Any other non-zero code is reported as a failure with the same funnel event as
                // 1003, and the server message is shown.
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(6230,"");
                }catch (Exception e){
                    e.printStackTrace();
                }
                ToastUtil.showInfo(context,message);
            }

        }

        @Override
        public void phonebinderror() {
            // The error callback only unblocks the button and shows no message.
            bindButton.setClickable(true);
        }
    };
    //接收页面是否点击判断是否需要隐藏掉按钮背景
    @Override
    public void gettouchlistenersuccess(Boolean isSaveSuccess) {
        // A touch reported by BaseActivity drops focus from the phone field and hides its clear
        // icon. The code field's icon is left as it is.
        phoneEdit.clearFocus();
        phoneDeleteImage.setVisibility(View.GONE);
    }

}
