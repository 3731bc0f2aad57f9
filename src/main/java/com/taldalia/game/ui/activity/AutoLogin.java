/*
 * Shows an auto-login screen for the first cached account and logs in with its token when a
 * countdown ends, unless the user acts first. initViews picks the account, from the app cache
 * first and then the local cache, and stores its token in LeLanConfig.login_token. It then starts
 * countdownRunnable on a worker thread, which updates the switch-account label on the UI thread
 * and sends message 1 to handler when time runs out. handler and the enter-game button share one
 * rule: if the privacy box is unchecked, open MainLoginActivity; if it is checked and AUTO_FLAG is
 * set, call ApiRequests.loginByType with type 3. isCountingDown, countdownMillis and isAgreed are
 * shared among the worker thread, the click listeners and handler.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoLogin extends BaseActivity {

    public Activity activity = this;
    public static final String DIALOG_TAG = "AutomaticLoginDialog";
    /**
     * Token of the chosen cached account; it stays null when both caches are empty.
     */
    public String token;
    public String bindPhone;
    public String cardAuthName;
    public String userProtocol;
    public CheckBox privacyCheckBox;
    public TextView privacyCheckboxText, switchAccountText, userAgreementText, privacyAgreementText,
            usernameText;
    public Boolean initResult;
    public String showName;
    public RelativeLayout switchAccountButton, enterGameButton, clickCheckLayout;
    public ImageView iconImage, switchAccountImage;
    public LinearLayout agreementLayout;
    public List<SelectPhone> appAccountCache;
    public List<SelectPhone> localAccountCache;
    /**
     * Cleared by the enter-game click or at expiry; the worker loop exits once it reads false.
     */
    public boolean isCountingDown = true;
    /**
     * Starting value 1000 gives two ticks: the label shows "(1)" and then "(0)", the value reaches
     * -1000, and the login message is sent about two seconds after the thread starts.
     */
    public int countdownMillis = 1000; // 倒计时毫秒数
    /**
     * Starts true to match the checkbox, which initViews sets to checked.
     */
    public Boolean isAgreed = true;

    /**
     * These static setters assign the field on the given instance and return the value they
     * stored.
     */
    private static boolean setCountingDown(AutoLogin autoLogin, boolean isCountingDown) {
        autoLogin.isCountingDown = isCountingDown;
        return isCountingDown;
    }

    private static Boolean setAgreed(AutoLogin autoLogin, Boolean isAgreed) {
        autoLogin.isAgreed = isAgreed;
        return isAgreed;
    }

    private static int setCountdownMillis(AutoLogin autoLogin, int countdownMillis) {
        autoLogin.countdownMillis = countdownMillis;
        return countdownMillis;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, "lelangf_activity_auto_login"), null);

        // Same orientation rule as elsewhere: nothing is requested on API 26, 1002 locks sensor
        // landscape and 1001 locks portrait.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(view);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!TextUtils.isEmpty(userProtocol)) {
                "display".equals(userProtocol);
            } else {
                ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_server_exception_over"));
            }
        } catch (Exception e) {

        }
    }

    public final void initViews() {
        // Reports that the page was shown and saves the login data before any views are bound.
        UploadEventUtils.getInstance().uploadEvent(AutoLogin.this, "showAutoLoginPage"); //上报显示自动登录页
        //保存登录数据
        UserUtils.getInstance().keepLoginData(activity);

        switchAccountButton = findViewById(ResourceUtil.getId(activity, "switch_account_btn"));
        switchAccountText = findViewById(ResourceUtil.getId(activity, "switch_account_tv"));
        iconImage = findViewById(ResourceUtil.getId(activity, "icon"));
        switchAccountImage = findViewById(ResourceUtil.getId(activity, "switch_account_image"));
        usernameText = findViewById(ResourceUtil.getId(activity, "automatic_login_username"));
        enterGameButton = findViewById(ResourceUtil.getId(activity, "enter_game"));

        initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();

        appAccountCache = UserUtils.getInstance().getAppAccountInfoCache(activity);
        agreementLayout = findViewById(ResourceUtil.getId(activity, "agreement_ll"));

        try {
            // Funnel step codes 3100, 3110 and 3120 are reported at page show, switch account and
            // enter game; failures are only printed.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3100,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SelectPhone selectPhone = null;
        localAccountCache = UserUtils.getInstance().getLocalAccountInfoCache(); //获取本地账号缓存
        // The first entry of the app account cache wins, and the local cache is used only when the
        // app cache is null or empty.
        if (appAccountCache != null && appAccountCache.size() > 0) { //有账号登录缓存
            selectPhone = appAccountCache.get(0);
            token = selectPhone.getToken();
            showName = selectPhone.getShow_name();
        } else if (localAccountCache != null && localAccountCache.size() > 0) { //有本地账号缓存
            selectPhone = localAccountCache.get(0);
            token = selectPhone.getToken();
            showName = selectPhone.getShow_name();
        }
        if (selectPhone != null){
            // The icon resource comes from ShowUtils according to the account's user type.
            iconImage.setBackgroundResource(ShowUtils.getInstance().showImgId(activity,selectPhone.getUser_type()));
        }
        // Set even when token is null, so a later login request would send a null token.
        LeLanConfig.login_token = token;

        // The init info fields are read only when init succeeded; otherwise they are nulled, which
        // makes onResume show the toast.
        if (initResult) {
            bindPhone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            bindPhone = null;
            cardAuthName = null;
            userProtocol = null;
        }
        if (!TextUtils.isEmpty(showName)) {
            usernameText.setText(showName);
        } else {
            // Fallback display name used when the cached account has no show name.
            usernameText.setText("yk0000000000");
        }
        //自动登录切换账号动画
        Animation alphaAnimation = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "lelangf_tip"));
        //动画匀速播放
        LinearInterpolator lirInter = new LinearInterpolator();
        alphaAnimation.setInterpolator(lirInter);
        switchAccountImage.startAnimation(alphaAnimation);

        // Each call to initViews starts a new countdown thread that runs until isCountingDown
        // turns false.
        Thread thread = new Thread(countdownRunnable);
        thread.start();

        switchAccountButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3110,"");
                } catch (Exception e){
                    e.printStackTrace();
                }
                UploadEventUtils.getInstance().uploadEvent(AutoLogin.this , "showLoginPage"); //触发显示登录 上报显示登录页
                // Both login paths check AUTO_FLAG, so clearing it stops the pending countdown
                // from logging in with the cached token.
                LeLanConfig.AUTO_FLAG = false;
                if (activity != null && !activity.isFinishing()) {
                    ActivityUtil.getInstance().finishActivity(AutoLogin.this);
                }
                if (GeneralUtils.isFastClick()) {
                    //避免多次点击
                } else {
                    UploadEventUtils.getInstance().uploadEvent(AutoLogin.this, "autoLoginClickSwitchAccout");
                    StartActivityUtil.activityJumpNotFinish(activity, MainLoginActivity.class);
                }

            }
        });
        enterGameButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3120,"");
                } catch (Exception e){
                    e.printStackTrace();
                }
                // The screen is finished first, then the countdown is stopped so the worker sends
                // no expiry message after this tap.
                if (activity != null && !activity.isFinishing()) {
                    ActivityUtil.getInstance().finishActivity(AutoLogin.this);
                }
                setCountingDown(AutoLogin.this, false);
                if (!isAgreed) {
                    StartActivityUtil.activityJumpNotFinish(activity, MainLoginActivity.class);
                } else if (LeLanConfig.AUTO_FLAG) {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    // Each channel id is the config value when it is nonzero; 0 falls back to the
                    // value Util reads from JSON.
                    map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity)+"" : LeLanConfig.ad_channel_id+"") + "");
                    map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity)+"" : LeLanConfig.channel_id+"") + "");
                    ApiRequests.loginByType(activity, map, 3, LoginUtils.getInstance().loginToListen(activity, null, false ,false));
                }
            }
        });
        // 隐私政策勾选框和文字
        privacyCheckBox = findViewById(ResourceUtil.getId(this, "privacy_checkbox"));
        privacyCheckBox.setChecked(true);
        // Keeps isAgreed in step with the checkbox; the enter-game and countdown paths read it
        // when deciding whether to log in.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setAgreed(AutoLogin.this, true);
                } else {
                    setAgreed(AutoLogin.this, false);
                }
            }
        });
        privacyCheckboxText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
        // Tapping the text toggles isAgreed and then syncs the checkbox; setChecked fires the
        // listener above, which stores the same value again.
        privacyCheckboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgreed) {
                    setAgreed(AutoLogin.this, false);
                } else {
                    setAgreed(AutoLogin.this, true);
                }
                privacyCheckBox.setChecked(isAgreed);
            }
        });
        clickCheckLayout = findViewById(ResourceUtil.getId(this, "rl_click_check"));
        // The surrounding row toggles agreement the same way as the text does.
        clickCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgreed) {
                    setAgreed(AutoLogin.this, false);
                } else {
                    setAgreed(AutoLogin.this, true);
                }
                privacyCheckBox.setChecked(isAgreed);
            }
        });
        userAgreementText = findViewById(ResourceUtil.getId(this, "sms_useragreement_text"));
        privacyAgreementText = findViewById(ResourceUtil.getId(this, "sms_priveagreement_text"));
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AutoLogin.this, UseragreementActivity.class);
            }
        });
        privacyAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish(AutoLogin.this, PrivacyProtocolActivity.class);
            }
        });

    }

    /**
     * Loops on the worker thread: it sleeps one second, updates the label on the UI thread,
     * subtracts 1000 ms, and stops and sends message 1 once the value drops below zero.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                setCountingDown(AutoLogin.this, true);
                while (isCountingDown) {
                    Thread.sleep(1000); // 每秒钟更新一次
                    // Checked again after the sleep so a tap during the sleep skips both the label
                    // update and the message.
                    if (!isCountingDown) {
                        break;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The UI runnable reads countdownMillis when it runs, and whole
                            // seconds come from integer division, so 1000 shows "(1)".
                            if (countdownMillis >= 0) {
                                switchAccountText.setText(getResources().getString(ResourceUtil.getStringId(activity, "lelangf_switch_account")) + "(" + countdownMillis / 1000 + ")");
                            }
                        }
                    });
                    countdownMillis -= 1000; // 每次循环减少1秒
                    if (countdownMillis < 0) {
                        setCountingDown(AutoLogin.this, false);
                        // 倒计时结束，发送消息执行自动登录
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and can start activities.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the expiry signal from countdownRunnable, triggers the
            // finish-and-login path.
            if (msg.what == 1) {
                if (activity != null && !activity.isFinishing()) {
                    finish();
                }
                if (!isAgreed) {
                    StartActivityUtil.activityJumpNotFinish(activity, MainLoginActivity.class);
                } else {
                    if (LeLanConfig.AUTO_FLAG) {
                        Map<String, String> map = new HashMap<>();
                        // The token is written to the config again just before the request, so
                        // later code reads the same token.
                        LeLanConfig.login_token = token;
                        map.put("token", token);
                        map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity)+"" : LeLanConfig.ad_channel_id+"") + "");
                        map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity)+"" : LeLanConfig.channel_id+"") + "");
                        ApiRequests.loginByType(activity, map, 3, LoginUtils.getInstance().loginToListen(activity, null, false ,false));
                    }
                }
            }
        }
    };
}
