/*
 * Bottom strip of alternative login options that picks a layout, decides which login buttons show,
 * and wires each button to its login flow. The constructor reads the hide-phone attribute and may
 * swap the context for the SDK's stored one. It then may rescale screen density and calls initView
 * with that context. initView picks between two layouts using getLoginButtonCount. It hides
 * buttons by host activity type, by SDK init config strings and by app ids read through Util. The
 * social-login and other-login handlers read hidePhoneLogin through isHidePhoneLogin to cancel
 * one-key login before leaving.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TapTapUtils;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import me.shushu.autosize.AutoSize;

public class BottomRelativeLayout extends RelativeLayout {

    public LinearLayout wechatLoginLayout;
    public LinearLayout qqLoginLayout;
    public LinearLayout accountLoginLayout;
    public LinearLayout quickGameLayout;
    public LinearLayout phoneLoginLayout;
    public LinearLayout tapLoginLayout;
    public LinearLayout loginTypeLayout;
    public TextView otherLoginText;
    public TextView extraTextView;

    public BottomRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * When true, the phone button is hidden and the SDK context replaces the given one. The social
     * and other-login clicks also cancel one-key login first.
     */
    public boolean hidePhoneLogin; // 是否隐藏手机登录

    public BottomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Any failure reading the styleable attributes is ignored, and hidePhoneLogin keeps
            // its default of false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableIntArray(context, "LelanGf_BottomRelativeLayout"));
            hidePhoneLogin = typedArray.getBoolean(ResourceUtil.getStyleableId(context, "LelanGf_BottomRelativeLayout_bottom_relative_layout_hin_phone"), false);
            typedArray.recycle();
        } catch (Exception e) {
        }
        // With hidePhoneLogin set, inflation and every click handler use the SDK's context, and
        // the handlers cast that context to Activity.
        Context c = context;
        if (hidePhoneLogin) {
            c = LeLanSDK.getInstance().getContext();
        }
        try {
            // Density is rescaled to a 480 design width only when screen_orientation is 1001; 1002
            // and any other value skip it.
            if (LeLanConfig.screen_orientation != 1002) {
                if (LeLanConfig.screen_orientation == 1001) {
                    if (c == null) {
                        if (LeLanSDK.getInstance().getContext() != null) {
                            AutoSize.autoConvertDensity(LeLanSDK.getInstance().getContext(), 480.0f, true);
                        }
                    } else {
                        // A context that is not an Activity throws here; the exception is
                        // swallowed and the density step is skipped.
                        AutoSize.autoConvertDensity((Activity) c, 480.0f, true);
                    }
                }
            }
        } catch (Exception e) {
        }
        initView(c);
    }


    public final void initView(Context context) {
        View view = null;
        // More than three counted buttons selects lelangf_bottom_layout, otherwise the oval
        // layout. Example: guest enabled plus a non-empty wechat id gives 1+1+1 = 3, so the oval
        // layout is used.
        if (getLoginButtonCount(context) > 3) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_bottom_layout")), this,
                    true);

        } else {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_oval_bottom_layout")), this,
                    true);

        }
        accountLoginLayout = view.findViewById(ResourceUtil.getId(context, "account_login_layout"));
        quickGameLayout = view.findViewById(ResourceUtil.getId(context, "quick_game_layout"));
        phoneLoginLayout = view.findViewById(ResourceUtil.getId(context, "phone_login_layout"));
        wechatLoginLayout = view.findViewById(ResourceUtil.getId(context, "login_wechat_layout"));
        qqLoginLayout = view.findViewById(ResourceUtil.getId(context, "qq_login_layout"));
        loginTypeLayout = view.findViewById(ResourceUtil.getId(context, "login_type_layout"));
        otherLoginText = view.findViewById(ResourceUtil.getId(context, "other_login"));
        tapLoginLayout = view.findViewById(ResourceUtil.getId(context, "tap_login_layout"));

        // The label text from the inflated layout is rewrapped with underline styling.
        String otherLogin = otherLoginText.getText().toString();

        otherLoginText.setText(ShowUtils.getInstance().underLineText(otherLogin));

        // In MainLoginActivity, saved phone entries show the other-login link and hide the button
        // row. Without them, and in any other host, the row shows and the link is hidden.
        if (context instanceof MainLoginActivity) {
            if (UserUtils.getInstance().getSelecPhoneList((Activity) context).size() > 0) {
                loginTypeLayout.setVisibility(GONE);
                otherLoginText.setVisibility(VISIBLE);

            } else {
                loginTypeLayout.setVisibility(VISIBLE);
                otherLoginText.setVisibility(GONE);
            }
        } else {
            loginTypeLayout.setVisibility(VISIBLE);
            otherLoginText.setVisibility(GONE);
        }
        // When the config's first page is "phone_login", the account button is hidden in every
        // host.
        if ("phone_login".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanFirstPage())) {
            accountLoginLayout.setVisibility(GONE);
        }
        // Each host hides the button that leads to itself: account in AccountLogin, phone in
        // SMSRegister, guest in AccountRegister.
        if (context instanceof AccountLogin) {
            accountLoginLayout.setVisibility(GONE);
        }
        if (context instanceof SMSRegister) {
            phoneLoginLayout.setVisibility(GONE);
        }

        if (context instanceof AccountRegister) {
            quickGameLayout.setVisibility(GONE);
        } else {
            //如果是"hidden"判断游客后台配置
            if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg())) {
                // Any value other than the exact string "display", including null, hides the guest
                // button.
                quickGameLayout.setVisibility(GONE);
            } else {
                quickGameLayout.setVisibility(VISIBLE);
            }
        }
        // This overrides the guest setting above. In MainLoginActivity, saved phone entries hide
        // guest, and no entries hide the phone button.
        if (context instanceof MainLoginActivity) {
            if (UserUtils.getInstance().getSelecPhoneList((Activity) context).size() > 0) {
                quickGameLayout.setVisibility(GONE);
            } else {
                phoneLoginLayout.setVisibility(GONE);
            }
        }
        if (context instanceof LoginAuthActivity) {
            //关闭切换手机号登录显示
            phoneLoginLayout.setVisibility(GONE);
        }

        // Wechat shows only when the config says "display" and a non-empty LeLanWechatAppId is
        // read; a read failure hides it.
        if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanWechatAuth())) {
            wechatLoginLayout.setVisibility(GONE);
        } else {
            try {
                String xml = Util.getStringDataFromXML(context, "LeLanWechatAppId");
                if (TextUtils.isEmpty(xml)) {
                    wechatLoginLayout.setVisibility(GONE);
                } else {
                    wechatLoginLayout.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                wechatLoginLayout.setVisibility(GONE);
            }
        }

        if (!"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQqAuth())) {
            qqLoginLayout.setVisibility(GONE);
        } else {
            try {
                String xml = Util.getStringDataFromXML(context, "LeLanQqAppid");
                // Every "SY" is removed before the empty check, so an id made only of "SY" counts
                // as absent. A null id throws and the button is hidden.
                xml = xml.replace("SY", "");
                if (TextUtils.isEmpty(xml)) {
                    qqLoginLayout.setVisibility(GONE);
                } else {
                    qqLoginLayout.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                qqLoginLayout.setVisibility(GONE);
            }
        }

        // Only judgeLoginStatus decides the tap button, whatever the host.
        if (TapTapUtils.getInstance().judgeLoginStatus()) {
            tapLoginLayout.setVisibility(VISIBLE);
        } else {
            tapLoginLayout.setVisibility(GONE);
        }

        // initView never sets the phone button to VISIBLE, so it keeps the layout's default unless
        // a condition here or above hides it.
        if (hidePhoneLogin) {
            phoneLoginLayout.setVisibility(GONE);
        }
        wechatLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Social login proceeds when the config's user-protocol value is "hidden" or the
                // stored agree_protocol flag is true; otherwise a toast asks for agreement. The
                // same gate is repeated for qq and tap.
                boolean onekey_login = false;
                try {
                    onekey_login = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                } catch (Exception e) {
                    onekey_login = false;
                }
                boolean agreeProtocol = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (onekey_login || agreeProtocol) {
                    // One-key login is cancelled before switching flows, only for layouts with
                    // hidePhoneLogin set.
                    if (isHidePhoneLogin(BottomRelativeLayout.this)) {
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    LoginUtils.getInstance().wxLogin(context, "login");
                } else {
                    Toast.makeText(context, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        qqLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean onekey_login = false;
                try {
                    onekey_login = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                } catch (Exception e) {
                    onekey_login = false;
                }
                boolean agreeProtocol = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (onekey_login || agreeProtocol) {
                    if (isHidePhoneLogin(BottomRelativeLayout.this)) {
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    // The qq login runs through MiddleActivity with type "login" rather than a
                    // direct call.
                    Intent intent = new Intent(context, MiddleActivity.class);
                    intent.putExtra("type", "login");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tapLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean onekey_login = false;
                try {
                    onekey_login = "hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol());
                } catch (Exception e) {
                    onekey_login = false;
                }
                boolean agreeProtocol = (boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                if (onekey_login || agreeProtocol) {
                    if (isHidePhoneLogin(BottomRelativeLayout.this)) {
                        OneKeyLoginUtils.getInstance().cancel();
                    }
                    // This uses the view's own context cast to Activity, not the captured context,
                    // which can differ when hidePhoneLogin swapped it.
                    TapTapUtils.getInstance().login((Activity) BottomRelativeLayout.this.getContext());
                } else {
                    Toast.makeText(context, LanguageUtil.showString(context, "lelangf_agree_protocol"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        phoneLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // If judgeHasActivity is true, the current activity finishes after launching
                // SMSRegister in phone-only mode; otherwise it stays on the back stack.
                if (ActivityUtil.getInstance().judgeHasActivity()) {
                    Intent intent = new Intent(context, SMSRegister.class);
                    intent.putExtra("only_phone_login", true);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, SMSRegister.class);
                    intent.putExtra("only_phone_login", true);
                    context.startActivity(intent);
                }
            }
        });
        quickGameLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same finish-or-keep choice as the phone button, made through
                // StartActivityUtil.
                if (ActivityUtil.getInstance().judgeHasActivity()) {
                    StartActivityUtil.activityJumpAndFinish((Activity) context, AccountRegister.class);
                } else {
                    StartActivityUtil.activityJumpNotFinish((Activity) context, AccountRegister.class);
                }
            }
        });
        accountLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (ActivityUtil.getInstance().judgeHasActivity()) {
                    StartActivityUtil.activityJumpAndFinish((Activity) context, AccountLogin.class);
                } else {
                    StartActivityUtil.activityJumpNotFinish((Activity) context, AccountLogin.class);
                }
            }
        });
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Funnel event code 3210 is reported; a failure is printed and does not stop
                    // the switch.
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3210, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                UploadEventUtils.getInstance().uploadEvent(context, "tokenLoginSwitchAccount");
                if (isHidePhoneLogin(BottomRelativeLayout.this)) {
                    OneKeyLoginUtils.getInstance().cancel();
                }
                // Opens SMSRegister phone-only, flagged as coming from other-login, without
                // finishing the current activity.
                Intent intent = new Intent(context, SMSRegister.class);
                intent.putExtra("other_login_type", true);
                intent.putExtra("only_phone_login", true);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 获取登录按钮个数
     *
     * @param context
     * @return
     */
    public int getLoginButtonCount(Context context) {
        // Starts at 1 and adds one per option that passes the same checks initView uses: guest
        // (not in AccountRegister), wechat, qq and tap. Example: all four enabled gives 5, which
        // selects the non-oval layout.
        int count = 1;
        //游客方式
        if (context instanceof AccountRegister) {
        } else {
            //如果是"hidden"判断游客后台配置
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAccountReg())) {
                count++;
            }
        }
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanWechatAuth())) {
            try {
                String xml = Util.getStringDataFromXML(context, "LeLanWechatAppId");
                if (!TextUtils.isEmpty(xml)) {
                    count++;
                }
            } catch (Exception e) {
                // A failed id read is printed and not counted, which matches initView hiding that
                // button.
                e.printStackTrace();
            }
        }

        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQqAuth())) {
            try {
                String xml = Util.getStringDataFromXML(context, "LeLanQqAppid");
                xml = xml.replace("SY", "");
                if (!TextUtils.isEmpty(xml)) {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TapTapUtils.getInstance().judgeLoginStatus()) {
            count++;
        }
        return count;
    }

    /**
     * Static accessor the click listeners use to read the flag on the enclosing layout.
     */
    public static boolean isHidePhoneLogin(BottomRelativeLayout bottomRelativeLayout) {
        return bottomRelativeLayout.hidePhoneLogin;
    }
}
