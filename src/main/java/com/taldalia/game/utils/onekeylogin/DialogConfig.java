/*
 * Builds the one-key phone-number login (or binding) dialog for the gateway auth SDK and reacts to
 * the user's taps inside it. configAuthPage first registers one click listener that routes SDK
 * event codes to other activities and persists the agreement checkbox in shared preferences. It
 * then picks a screen orientation and a secondary-dialog layout from
 * LeLanConfig.screen_orientation, derives row and button sizes from the screen size, and registers
 * two custom XML layouts. Last, it pushes an AuthUIConfig, using one builder for orientation 1001
 * and two near-identical landscape builders chosen by whether the device is a Huawei or Honor
 * device.
 */
package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.PrivacyProtocolActivity;
import com.taldalia.game.ui.activity.QRActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.UseragreementActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.CheckDeviceUtils;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.StatusBarUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.BottomRelativeLayout;
import com.taldalia.game.view.MainTextShowLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseUIConfig, whose mActivity, mContext, mAuthHelper, showPhoneBinding and screen-size
 * fields are read throughout; configAuthPage is the single entry point and should run before the
 * SDK shows its auth page so the listener, layouts and UI config are all in place.
 */
public class DialogConfig extends BaseUIConfig {
    public static final String TAG = DialogConfig.class.getName();
    /**
     * Layout resource for the privacy confirmation dialog registered through
     * addPrivacyRegisterXmlConfig; the initial 1 is replaced in configAuthPage by a landscape or
     * portrait layout id before it is passed to the builder.
     */
    private int secondaryDialogLayoutId = 1;

    /**
     * Host application's package name, read once in the constructor and handed to the 1001
     * builder's setPackageName.
     */
    private final String mPackageName;


    /**
     * showPhoneBinding switches every screen from login wording and flows to binding wording and
     * flows: button texts, the switch link text and where the close and switch actions lead.
     */
    public DialogConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper, boolean showPhoneBinding) {
        super(activity, phoneNumberAuthHelper,showPhoneBinding);
        mPackageName = AppUtils.getPackageName(activity);

    }

    /**
     * Must be called in this order internally: listener first, then the old XML configs removed
     * before new ones are added, then the UI config built from sizes computed along the way.
     */
    @Override
    public void configAuthPage() {
        // Receives each UI event from the SDK as a code string plus a JSON payload in s1; codes
        // not matched below are ignored.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String s1) {
                // jsonObj stays null when s1 is empty; a payload that fails to parse becomes an
                // empty object, so optBoolean returns false and optString returns an empty string,
                // matching no case.
                JSONObject jsonObj = null;
                try {
                    if (!TextUtils.isEmpty(s1)) {
                        jsonObj = new JSONObject(s1);
                    }
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }
                switch (code) {
                    // 700001 is the switch-to-other-method link: the user leaves one-key login for
                    // a phone binding screen or the SMS login screen, and the auth page is then
                    // closed.
                    case "700001":
                        // 切换到其他方式登录或绑定
                        try {
                            // When the init info marks the user protocol as "hidden" there is no
                            // checkbox to tick, so agreement is recorded here; any exception while
                            // reading init info leaves the stored flag untouched.
                            String leLanUserProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
                            if ("hidden".equals(leLanUserProtocol)) {
                                SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);
                            }

                        } catch (Exception e) {

                        }
                        // Binding mode opens PhoneBinding flagged as coming from another binding
                        // path; login mode logs the quickLoginChange event and opens SMSRegister
                        // limited to phone login.
                        if (showPhoneBinding) {
                            Intent intent = new Intent(mActivity, PhoneBinding.class);
                            intent.putExtra("other_binding", true);
                            mActivity.startActivity(intent);
                        } else {
                            UploadEventUtils.getInstance().uploadEvent(mContext, "quickLoginChange");
                            Intent intent = new Intent(mActivity, SMSRegister.class);
                            intent.putExtra("only_phone_login", true);
                            mActivity.startActivity(intent);
                        }


                        // The loading indicator is hidden and the page quit only after the next
                        // activity has been started, so the host is never left with no screen.
                        mAuthHelper.hideLoginLoading();
                        mAuthHelper.quitLoginPage();
                        break;
                    // 700003 reports a checkbox toggle; isChecked is mirrored into agree_protocol,
                    // which the builder reads back as the initial checkbox state on the next
                    // configAuthPage call.
                    case "700003":
                        // checkbox状态变化
                        if (jsonObj.optBoolean("isChecked")) {
                            UploadEventUtils.getInstance().uploadEvent(mContext, "quickLoginCheck");
                            SharedPreferencesUtils.setParam(mContext, "agree_protocol", true);
                        } else {
                            SharedPreferencesUtils.setParam(mContext, "agree_protocol", false);
                        }
                        break;
                    // 700004 is a tap on a protocol link on the main page; the link name is
                    // compared with the exact titles set in setAppPrivacyOne and setAppPrivacyTwo,
                    // so renaming a title there must be matched here.
                    case "700004":
                        // 点击协议1
                        if ("《用户协议》".equals(jsonObj.optString("name"))) {
                            mActivity.startActivity(new Intent(mActivity, UseragreementActivity.class));
                        }
                        if ("《隐私政策》".equals(jsonObj.optString("name"))) {
                            mActivity.startActivity(new Intent(mActivity, PrivacyProtocolActivity.class));
                        }
                        break;
                    // 700000 is the page's own close action: the auth page is quit and the host
                    // activity finished, unlike the other exits which leave the activity running.
                    case "700000":
                        // 关闭授权页
                        mAuthHelper.quitLoginPage();
                        mAuthHelper.hideLoginLoading();
                        mActivity.finish();
                        break;
                    // 700006 fires when tapping the login button opens the secondary protocol
                    // dialog; it is only logged.
                    case "700006":
                        LeLanLog.d("点击授权页一键登录按钮拉起了授权页协议二次弹窗");
                        break;
                    // 700009 is a protocol link tapped inside the secondary dialog and routes
                    // exactly like 700004.
                    case "700009":
                        // 点击协议2
                        if ("《用户协议》".equals(jsonObj.optString("name"))) {
                            mActivity.startActivity(new Intent(mActivity, UseragreementActivity.class));
                        }
                        if ("《隐私政策》".equals(jsonObj.optString("name"))) {
                            mActivity.startActivity(new Intent(mActivity, PrivacyProtocolActivity.class));
                        }
                        break;
                }
            }
        });

        // Removing any previously registered layout first means calling configAuthPage again
        // replaces the custom title bar instead of adding a second one.
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Orientation 1002 gets sensor landscape and the landscape cancel layout; every other
        // value, 1001 included, gets sensor portrait and the portrait cancel layout.
        int screenOrientation = 0;
        if (LeLanConfig.screen_orientation == 1002) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            secondaryDialogLayoutId = ResourceUtil.getLayoutId(mContext, "lelangf_dialog_one_key_land_cancel");

        } else {
            secondaryDialogLayoutId = ResourceUtil.getLayoutId(mContext, "lelangf_dialog_one_key_port_cancel");
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // On API 26 exactly, the sensor orientation chosen above is replaced by
        // SCREEN_ORIENTATION_BEHIND, so the page follows the activity beneath it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Runs with the final orientation before siteWidth and siteDefaultHeight are derived from
        // mScreenWidthDp and mScreenHeightDp.
        updateScreenSize(screenOrientation);
        // The site box is 80% of the width and 65% of the height; a 400 x 800 dp portrait screen
        // gives siteWidth 320, siteDefaultHeight 520, rowHeight 52 and logBtnHeight (int) 72.8 =
        // 72.
        int siteWidth = (int) (mScreenWidthDp * 0.8f);
        int siteDefaultHeight = (int) (mScreenHeightDp * 0.65f);

        // 布局偏移的基本单位
        int rowHeight = siteDefaultHeight / 10;
        int logBtnHeight = (int) (1.4 * rowHeight);

        // Landscape bases rows on width instead: an 800 dp wide screen gives siteWidth 640,
        // rowHeight 64 and logBtnHeight 128.
        if (LeLanConfig.screen_orientation == 1002) {
            rowHeight = siteWidth / 10;
            logBtnHeight = rowHeight * 2;
        }

        // Widens the checkbox's tap area so taps near it also toggle the agreement.
        mAuthHelper.expandAuthPageCheckedScope(true);
        // Keeps the landscape auth page full screen.
        mAuthHelper.keepAuthPageLandscapeFullSreen(true);
        // Custom title bar layout placed on the auth page; its views are looked up by resource
        // name in onViewCreated, so each id below must exist in that layout or the cast and
        // setters fail.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(mContext, "lelangf_custom_port_dialog_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // btn_close is the close action for login mode and title shows the
                        // localized one-key login heading.
                        LinearLayout normalReturnBtn = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "btn_close"));
                        TextView mTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
                        mTitle.setText(ResourceUtil.getStringId(mContext, "lelangf_a_key_to_login"));

                        // The QR scan entry is visible only when init info says "display"; a
                        // missing value throws inside the try and the entry is hidden, and its
                        // click listener is then never attached.
                        LinearLayout scanLogin = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "scan_login"));
                        try {
                            String lelanQrcodeAuthLogin = LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin();
                            if (lelanQrcodeAuthLogin.equals("display")){
                                scanLogin.setVisibility(View.VISIBLE);
                            }else{
                                scanLogin.setVisibility(View.GONE);
                            }

                            scanLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, QRActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            scanLogin.setVisibility(View.GONE);
                        }


                        // Close in binding mode first opens PhoneBinding, then closes the auth
                        // page; in login mode it only closes the page and leaves the host activity
                        // open.
                        normalReturnBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (showPhoneBinding) {
                                    Intent intent = new Intent(mActivity, PhoneBinding.class);
                                    intent.putExtra("other_binding", true);
                                    mActivity.startActivity(intent);
                                }
                                mAuthHelper.quitLoginPage();
                                mAuthHelper.hideLoginLoading();
                            }
                        });

                        // goBack is the return control shown in binding mode; it decides by the
                        // login data's bind_phone level and real-name status whether the user may
                        // leave the binding page.
                        LinearLayout goBack = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
                        goBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the current login data on each tap, so the decision
                                // reflects the latest login rather than the state when the page
                                // was built.
                                boolean is_real = LeLanSDK.getInstance().getLoginData().getData().isIs_real();
                                String agreement_status = LeLanSDK.getInstance().getLoginData().getData().getBind_phone();
                                // "hard" binding forbids leaving: only a toast is shown and the
                                // page stays open.
                                if ("hard".equals(agreement_status)) {
                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_phone"));
                                } else if ("medium".equals(agreement_status)) {
                                    if (is_real) {
                                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.hideLoginLoading();
                                    } else {//实名认证页面
                                        LeLanLog.d("没有进行实名认证的用户 跳转实名认证界面");
                                        // With the visitor mode set to "display", the SDK time
                                        // tracking is started with "1" and the page closes without
                                        // a real-name step.
                                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                                            SDKTimesUtils.getInstance().getSDKTimes(mActivity, "1");
                                            mAuthHelper.quitLoginPage();
                                            mAuthHelper.hideLoginLoading();
                                        } else {
                                            // "medium" or "hard" real-name settings open
                                            // RealNameActivity in login mode, "gentle" only
                                            // reports age info, and any other value leaves the
                                            // page open with nothing done.
                                            if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName()) || "hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                                Intent intent = new Intent(mActivity, RealNameActivity.class);
                                                intent.putExtra("openmode", "login");
                                                mActivity.startActivity(intent);
                                                mAuthHelper.quitLoginPage();
                                                mAuthHelper.hideLoginLoading();
                                            } else if ("gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                                ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                                mAuthHelper.quitLoginPage();
                                                mAuthHelper.hideLoginLoading();
                                            }
                                        }

                                    }

                                } else if ("gentle".equals(agreement_status)) {
                                    if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null
                                            && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                        ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.hideLoginLoading();
                                    } else {
                                        Intent intent = new Intent(mActivity, RealNameActivity.class);
                                        intent.putExtra("openmode", "login");
                                        mActivity.startActivity(intent);
                                        mAuthHelper.quitLoginPage();
                                        mAuthHelper.hideLoginLoading();
                                    }


                                } else {
                                    ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_please_bind_phone"));
                                    mAuthHelper.quitLoginPage();
                                    mAuthHelper.hideLoginLoading();
                                }
                            }
                        });


                        // Two title bars exist; the plain title_layout stays unless an activity is
                        // already on ActivityUtil's stack or binding mode is on, which swaps in
                        // normal_title_layout.
                        final RelativeLayout normalTitleLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "normal_title_layout"));
                        final RelativeLayout titleLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "title_layout"));
                        TextView mTv = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
                        // In binding mode the heading becomes 一键绑定 and goBack replaces the close
                        // button, so the only exit runs the bind-level checks above.
                        if (ActivityUtil.getInstance().mActivityStack.size() > 0 || showPhoneBinding) {
                            normalTitleLayout.setVisibility(View.VISIBLE);
                            titleLayout.setVisibility(View.GONE);
                            if (showPhoneBinding) {
                                mTv.setText("一键绑定");
                                goBack.setVisibility(View.VISIBLE);
                                normalReturnBtn.setVisibility(View.GONE);
                            }
                        }

                        // Binding mode hides bottom_layout and shows show_layout; internal
                        // experience mode also hides bottom_layout, so it stays hidden if either
                        // applies.
                        BottomRelativeLayout bottomRelativeLayout = (BottomRelativeLayout) findViewById(ResourceUtil.getId(mContext, "bottom_layout"));
                        MainTextShowLinearLayout showLinearLayout = (MainTextShowLinearLayout) findViewById(ResourceUtil.getId(mContext, "show_layout"));
                        if (showPhoneBinding) {
                            bottomRelativeLayout.setVisibility(View.GONE);
                            showLinearLayout.setVisibility(View.VISIBLE);

                        }
                        // The same "display" value also hides the switch link and shrinks the
                        // dialog height from 405 to 300 in each builder below.
                        String leLanInternalExperience = LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience();
                        if ("display".equals(leLanInternalExperience)) {
                            bottomRelativeLayout.setVisibility(View.GONE);
                        }


                    }
                })
                .build());

        // Replaces the secondary protocol dialog with the layout picked for the orientation; its
        // dialog_one_key_cancel view only closes that dialog and leaves the auth page open.
        mAuthHelper.removePrivacyRegisterXmlConfig();
        mAuthHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(secondaryDialogLayoutId, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        View mQuitPrivacyView = findViewById(ResourceUtil.getId(mContext, "dialog_one_key_cancel"));
                        mQuitPrivacyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mAuthHelper.quitPrivacyPage();
                            }
                        });
                    }

                }).build());

        // Stored agreement from earlier 700001 or 700003 events; only the 1001 builder feeds it to
        // setPrivacyState.
        boolean privacyState = (boolean) SharedPreferencesUtils.getParam(mContext, "agree_protocol", false);

        // True when init info hides the user protocol; then the checkbox is hidden, and any
        // exception reading init info keeps it visible.
        boolean leLanUserProtocol = false;
        try {
            leLanUserProtocol = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
        } catch (Exception e) {

        }

        // Bold sans-serif used for the login button in the 1001 builder and for the secondary
        // dialog title in every builder.
        Typeface typeface = Typeface.create("sans-serif", Typeface.BOLD);

        if (LeLanConfig.screen_orientation == 1001) {
            // Orientation 1001 layout, offsets in dp from the dialog top; with rowHeight 52 and
            // logBtnHeight 72: number field 52, slogan 130 − 17 = 113, login button 30 + 130 =
            // 160, switch link 55 + 72 + 130 = 257, privacy text 105 + 72 + 130 = 307. The
            // checkbox is hidden in binding mode or when the protocol is hidden, and the login
            // button is siteWidth − 50 wide. Tapping the alert mask closes the protocol alert, and
            // where a setter is called twice the later value is the one passed in.
            mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                    .setAppPrivacyOne("《用户协议》", UrlConstants.USER_AGREEMENT_URL)
                    //开发者隐私条款
                    .setAppPrivacyTwo("《隐私政策》", UrlConstants.PRIVACY_POLICY_URL)
                    .setAppPrivacyColor(Color.parseColor("#7B7B7B"), Color.parseColor("#4892FF"))
                    //协议文字
                    .setPrivacyConectTexts(new String[]{"、", "和", "和"})
                    .setCheckboxHidden(showPhoneBinding ? true : leLanUserProtocol)
                    .setLogBtnToastHidden(true)
                    .setUncheckedImgPath("lelangf_accept_useragreement_false")
                    .setCheckedImgPath("lelangf_accept_useragreement_true")
                    .setPrivacyOffsetY(105 + logBtnHeight + rowHeight * 5 / 2)
                    .setPrivacyBefore("我已阅读并同意").setPrivacyTextSize(15)
                    .setPrivacyMargin(25)
                    .setNavHidden(true)
                    //隐藏切换到其他登录按钮
                    .setSwitchAccHidden("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()))
                    .setSwitchAccText(showPhoneBinding ? LanguageUtil.showString(mContext, "lelangf_other_binding") : LanguageUtil.showString(mContext, "lelangf_other_login"))
                    .setSwitchAccTextSizeDp(19)
                    .setSwitchOffsetY(55 + logBtnHeight + rowHeight * 5 / 2)
                    .setSwitchAccTextColor(Color.parseColor("#4892FF"))
                    .setNavReturnHidden(true)
                    .setPrivacyState(privacyState)
                    .setDialogBottom(false)
                    .setProtocolAction("com.taldalia.web")
                    .setPackageName(mPackageName)
                    .setNavColor(0)
                    .setWebNavColor(0xffffffff)
                    .setLogoOffsetY(0)
                    .setLogoWidth(50)
                    .setLogoHeight(42)
                    .setLogoImgPath("mytel_app_launcher")
                    .setCheckBoxHeight(21)
                    .setCheckBoxWidth(21)
                    .setNumFieldOffsetY(rowHeight)
                    .setNumberSizeDp(32)
                    .setNumberColor(0xff000000)
                    .setLogBtnWidth(siteWidth - 50)
                    .setLogBtnMarginLeftAndRight(0)
                    .setLogBtnMarginLeftAndRight(0)
                    .setLogBtnHeight(logBtnHeight)
                    .setLogBtnTextSizeDp(20)
                    .setLogBtnText(showPhoneBinding ? "本机号码一键绑定" : "本机号码一键登录")
                    .setLogBtnBackgroundPath("lelangf_blue_button_style")
                    .setLogBtnTypeface(typeface)
                    .setLogBtnOffsetY(30 + rowHeight * 5 / 2)
                    .setSloganText("")
                    .setSloganHidden(false)
                    .setSloganOffsetY(rowHeight * 5 / 2 - 17)
                    .setSloganTextSizeDp(17)
                    .setPageBackgroundPath("lelangf_dialog_page_background")
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setDialogWidth(400)
                    .setDialogHeight("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) ? 300 : 405)
                    .setScreenOrientation(screenOrientation)
                    .setPrivacyAlertIsNeedShow(true)
                    .setPrivacyAlertIsNeedAutoLogin(true)
                    .setPrivacyAlertIsNeedShow(true)
                    .setPrivacyAlertMaskAlpha(0.3f)
                    .setPrivacyAlertMaskAlpha(0.5f)
                    .setPrivacyAlertBackgroundColor(Color.parseColor("#f0f0f0"))
                    .setPrivacyAlertCornerRadiusArray(new int[]{12, 12, 12, 12})
                    .setPrivacyAlertAlignment(Gravity.CENTER)
                    .setPrivacyAlertWidth(siteWidth)
                    .setPrivacyAlertTitleOffsetY(25)
                    .setPrivacyAlertHeight(250)
                    .setTapPrivacyAlertMaskCloseAlert(true)
                    .setPrivacyAlertTitleTextSize(20)
                    .setPrivacyAlertTitleContent("用户协议及隐私政策")
                    .setPrivacyAlertTitleColor(Color.parseColor("#191919"))
                    .setPrivacyAlertContentBackgroundColor(Color.parseColor("#f0f0f0"))
                    .setPrivacyAlertBtnBackgroundImgPath("lelangf_blue_button_style")
                    .setPrivacyAlertBtnTextColor(Color.parseColor("#f0f0f0"))
                    .setPrivacyAlertBtnTextSize(18)
                    .setPrivacyAlertTitleBackgroundColor(Color.parseColor("#f0f0f0"))
                    .setPrivacyAlertBtnVerticalMargin(30)
                    .setPrivacyAlertBtnWidth(140)
                    .setPrivacyAlertBtnHeigth(48)
                    .setPrivacyAlertBtnContent("同意并登录")
                    .setPrivacyAlertContentTextSize(16)
                    .setPrivacyAlertContentColor(Color.parseColor("#4892FF"))
                    .setPrivacyAlertContentHorizontalMargin(30)
                    .setPrivacyAlertContentVerticalMargin(25)
                    .setPrivacyAlertBtnGrivaty(new int[]{15, 11})
                    .setPrivacyAlertBtnHorizontalMargin(80)
                    .setPrivacyAlertCloseBtnShow(false)
                    .setPrivacyAlertTitleTypeface(typeface)
                    .setPrivacyAlertContentBaseColor(Color.parseColor("#000000"))
                    .create());
        } else {
            // Non-1001 orientations use one of two builders that differ only in setDialogOffsetX;
            // with rowHeight 64 and logBtnHeight 128: number field 74, slogan 224 − 17 = 207,
            // login button 50 + 160 = 210, switch link 75 + 128 + 160 = 363, privacy text 115 +
            // 128 + 192 = 435.
            if (!CheckDeviceUtils.isHuaweiHonorDevice()) {
                // Here the checkbox depends only on the protocol setting and always starts
                // unchecked. The alert's X offset is half the screen width in dp, less the status
                // bar height when judgeHiddenTopArea is true, minus 200, half its 400 dp width; Y
                // is half the screen height minus 125, half its 250 dp height. The dialog shifts
                // left by half the status bar height in that case, and tapping the mask leaves the
                // alert open.
                mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                        .setAppPrivacyOne("《用户协议》", UrlConstants.USER_AGREEMENT_URL)
                        //开发者隐私条款
                        .setAppPrivacyTwo("《隐私政策》", UrlConstants.PRIVACY_POLICY_URL)
                        .setAppPrivacyColor(Color.GRAY, Color.parseColor("#4892FF"))
                        //协议文字
                        .setPrivacyConectTexts(new String[]{"、", "和", "和"})
                        .setCheckboxHidden(leLanUserProtocol)
                        .setPrivacyState(false)
                        .setLogBtnToastHidden(true)
                        .setUncheckedImgPath("lelangf_accept_useragreement_false")
                        .setCheckedImgPath("lelangf_accept_useragreement_true")
                        .setPrivacyOffsetY(115 + logBtnHeight + 3 * rowHeight)
                        .setPrivacyBefore("我已阅读并同意")
                        .setPrivacyMargin(50)
                        .setNavHidden(true)
                        //隐藏切换到其他登录按钮
                        .setSwitchAccHidden("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()))
                        .setSwitchAccText(showPhoneBinding ? LanguageUtil.showString(mContext, "lelangf_other_binding") : LanguageUtil.showString(mContext, "lelangf_other_login"))
                        .setSwitchAccTextSizeDp(19)
                        .setSwitchOffsetY(75 + logBtnHeight + rowHeight * 5 / 2)
                        .setSwitchAccTextColor(Color.parseColor("#4892FF"))
                        .setNavReturnHidden(true)
                        .setDialogBottom(false)
                        .setProtocolAction("com.taldalia.web")
                        .setNavColor(0)
                        .setWebNavColor(0xffffffff)
                        .setNumFieldOffsetY(rowHeight + 10)
                        .setNumberSizeDp(32)
                        .setLogoOffsetY(0)
                        .setLogoWidth(50)
                        .setPrivacyTextSize(15)
                        .setPrivacyMargin(50)
                        .setLogoHeight(42)
                        .setLogoImgPath("mytel_app_launcher")
                        .setSloganOffsetY(rowHeight * 7 / 2 - 17)
                        .setCheckBoxHeight(21)
                        .setCheckBoxWidth(21)
                        .setLogBtnOffsetY(50 + rowHeight * 5 / 2)
                        .setLogBtnWidth(siteWidth + 1200)
                        .setLogBtnHeight(logBtnHeight)
                        .setLogBtnMarginLeftAndRight(50)
                        .setLogBtnMarginLeftAndRight(50)
                        .setLogBtnTextSizeDp(20)
                        .setLogBtnText(showPhoneBinding ? "本机号码一键绑定" : "本机号码一键登录")
                        .setLogBtnBackgroundPath("lelangf_blue_button_style")
                        .setPageBackgroundPath("lelangf_dialog_page_background")
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setDialogWidth(400)
                        .setDialogHeight("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) ? 300 : 405)
                        .setScreenOrientation(screenOrientation)
                        .setPrivacyAlertIsNeedShow(true)
                        .setPrivacyAlertIsNeedAutoLogin(true)
                        .setPrivacyAlertMaskAlpha(0.3f)
                        .setPrivacyAlertMaskAlpha(0.5f)
                        .setPrivacyAlertBackgroundColor(Color.WHITE)
                        .setPrivacyAlertCornerRadiusArray(new int[]{12, 12, 12, 12})
                        .setPrivacyAlertOffsetX(DensityUtil.px2dp(mContext, StBarUtil.judgeHiddenTopArea() ? (float) ((pxScreenAllWidth - StatusBarUtils.getStatusBarHeight(mContext)) / 2) : pxScreenAllWidth / 2) - 200)
                        .setPrivacyAlertOffsetY(DensityUtil.px2dp(mContext, pxScreenAllHeight) / 2 - 125)
                        .setDialogOffsetX(StBarUtil.judgeHiddenTopArea() ? -DensityUtil.px2dp(mContext, StatusBarUtils.getStatusBarHeight(mContext) / 2) : 0)
                        .setPrivacyAlertWidth(400)
                        .setPrivacyAlertTitleOffsetY(25)
                        .setPrivacyAlertHeight(250)
                        .setTapPrivacyAlertMaskCloseAlert(false)
                        .setPrivacyAlertTitleTextSize(22)
                        .setPrivacyAlertTitleContent("用户协议及隐私政策")
                        .setPrivacyAlertTitleColor(Color.parseColor("#191919"))
                        .setPrivacyAlertBtnBackgroundImgPath("lelangf_blue_button_style")
                        .setPrivacyAlertBtnTextColor(Color.WHITE)
                        .setPrivacyAlertBtnTextSize(18)
                        .setPrivacyAlertBtnWidth(140)
                        .setPrivacyAlertBtnHeigth(48)
                        .setPrivacyAlertBtnContent("同意并登录")
                        .setPrivacyAlertContentTextSize(16)
                        .setPrivacyAlertContentColor(Color.parseColor("#4892FF"))
                        .setPrivacyAlertContentHorizontalMargin(30)
                        .setPrivacyAlertContentVerticalMargin(20)
                        .setPrivacyAlertBtnTextColor(Color.WHITE)
                        .setPrivacyAlertBtnGrivaty(new int[]{15, 11})
                        .setPrivacyAlertBtnHorizontalMargin(80)
                        .setPrivacyAlertCloseBtnShow(false)
                        .setPrivacyAlertTitleTypeface(typeface)
                        .setPrivacyAlertContentBaseColor(Color.parseColor("#191919"))
                        .create());
            } else {
                // Huawei and Honor devices get the same landscape layout, checkbox and alert
                // placement as the builder above, but without setDialogOffsetX, so the dialog
                // itself is not shifted by the status bar height.
                mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                        .setAppPrivacyOne("《用户协议》", UrlConstants.USER_AGREEMENT_URL)
                        //开发者隐私条款
                        .setAppPrivacyTwo("《隐私政策》", UrlConstants.PRIVACY_POLICY_URL)
                        .setAppPrivacyColor(Color.GRAY, Color.parseColor("#4892FF"))
                        //协议文字
                        .setPrivacyConectTexts(new String[]{"、", "和", "和"})
                        .setCheckboxHidden(leLanUserProtocol)
                        .setPrivacyState(false)
                        .setLogBtnToastHidden(true)
                        .setUncheckedImgPath("lelangf_accept_useragreement_false")
                        .setCheckedImgPath("lelangf_accept_useragreement_true")
                        .setPrivacyOffsetY(115 + logBtnHeight + 3 * rowHeight)
                        .setPrivacyBefore("我已阅读并同意")
                        .setPrivacyMargin(50)
                        .setNavHidden(true)
                        //隐藏切换到其他登录按钮
                        .setSwitchAccHidden("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()))
                        .setSwitchAccText(showPhoneBinding ? LanguageUtil.showString(mContext, "lelangf_other_binding") : LanguageUtil.showString(mContext, "lelangf_other_login"))
                        .setSwitchAccTextSizeDp(19)
                        .setSwitchOffsetY(75 + logBtnHeight + rowHeight * 5 / 2)
                        .setSwitchAccTextColor(Color.parseColor("#4892FF"))
                        .setNavReturnHidden(true)
                        .setDialogBottom(false)
                        .setProtocolAction("com.taldalia.web")
                        .setNavColor(0)
                        .setWebNavColor(0xffffffff)
                        .setNumFieldOffsetY(rowHeight + 10)
                        .setNumberSizeDp(32)
                        .setLogoOffsetY(0)
                        .setLogoWidth(50)
                        .setPrivacyTextSize(15)
                        .setPrivacyMargin(50)
                        .setLogoHeight(42)
                        .setLogoImgPath("mytel_app_launcher")
                        .setSloganOffsetY(rowHeight * 7 / 2 - 17)
                        .setCheckBoxHeight(21)
                        .setCheckBoxWidth(21)
                        .setLogBtnOffsetY(50 + rowHeight * 5 / 2)
                        .setLogBtnWidth(siteWidth + 1200)
                        .setLogBtnHeight(logBtnHeight)
                        .setLogBtnMarginLeftAndRight(50)
                        .setLogBtnMarginLeftAndRight(50)
                        .setLogBtnTextSizeDp(20)
                        .setLogBtnText(showPhoneBinding ? "本机号码一键绑定" : "本机号码一键登录")
                        .setLogBtnBackgroundPath("lelangf_blue_button_style")
                        .setPageBackgroundPath("lelangf_dialog_page_background")
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setDialogWidth(400)
                        .setDialogHeight("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanInternalExperience()) ? 300 : 405)
                        .setScreenOrientation(screenOrientation)
                        .setPrivacyAlertIsNeedShow(true)
                        .setPrivacyAlertIsNeedAutoLogin(true)
                        .setPrivacyAlertMaskAlpha(0.3f)
                        .setPrivacyAlertMaskAlpha(0.5f)
                        .setPrivacyAlertBackgroundColor(Color.WHITE)
                        .setPrivacyAlertCornerRadiusArray(new int[]{12, 12, 12, 12})
                        .setPrivacyAlertOffsetX(DensityUtil.px2dp(mContext, StBarUtil.judgeHiddenTopArea() ? (float) ((pxScreenAllWidth - StatusBarUtils.getStatusBarHeight(mContext)) / 2) : pxScreenAllWidth / 2) - 200)
                        .setPrivacyAlertOffsetY(DensityUtil.px2dp(mContext, pxScreenAllHeight) / 2 - 125)
                        .setPrivacyAlertWidth(400)
                        .setPrivacyAlertTitleOffsetY(25)
                        .setPrivacyAlertHeight(250)
                        .setTapPrivacyAlertMaskCloseAlert(false)
                        .setPrivacyAlertTitleTextSize(22)
                        .setPrivacyAlertTitleContent("用户协议及隐私政策")
                        .setPrivacyAlertTitleColor(Color.parseColor("#191919"))
                        .setPrivacyAlertBtnBackgroundImgPath("lelangf_blue_button_style")
                        .setPrivacyAlertBtnTextColor(Color.WHITE)
                        .setPrivacyAlertBtnTextSize(18)
                        .setPrivacyAlertBtnWidth(140)
                        .setPrivacyAlertBtnHeigth(48)
                        .setPrivacyAlertBtnContent("同意并登录")
                        .setPrivacyAlertContentTextSize(16)
                        .setPrivacyAlertContentColor(Color.parseColor("#4892FF"))
                        .setPrivacyAlertContentHorizontalMargin(30)
                        .setPrivacyAlertContentVerticalMargin(20)
                        .setPrivacyAlertBtnTextColor(Color.WHITE)
                        .setPrivacyAlertBtnGrivaty(new int[]{15, 11})
                        .setPrivacyAlertBtnHorizontalMargin(80)
                        .setPrivacyAlertCloseBtnShow(false)
                        .setPrivacyAlertTitleTypeface(typeface)
                        .setPrivacyAlertContentBaseColor(Color.parseColor("#191919"))
                        .create());

            }
        }

    }
}
