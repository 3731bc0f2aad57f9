/*
 * Runs the account-and-password login screen: it restores saved accounts, prefills the first
 * usable one and lets the user pick or delete saved accounts from a dropdown. onCreate inflates
 * the layout and sets the orientation, then initViews finds every view, reads the SDK init config
 * and wires all listeners. onResume runs after that and applies the agreement row's visibility and
 * the persisted agreement checkbox state. The login button checks agreement and input lengths,
 * then sends name, password and channel ids through ApiRequests.loginByType. Both dropdown paths
 * share cachedAccounts or accountList with the text fields, and the dropdown icon's state lives in
 * dropdownWindow and dropdownOpen.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.dialog.AccountDropdownPopup;
import com.taldalia.game.dialog.SelectPhoneDialog;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity holding the whole account login flow; onPause relies on the base-class fields
 * activityActive and activityNumbers to decide whether this screen closes itself when it leaves
 * the foreground.
 */
public class AccountLogin extends BaseActivity {
    public static final String TAG = "AccountLogin";

     public RelativeLayout boomLayout, accountLayout;
     public ImageView userIconImage, backIcon, accountSelectIcon, logoImage, accountClearIcon, accountListIcon, passwordVisibilityIcon, passwordClearIcon;
     public TextView hintText, titleText, privacyCheckText, privacyAgreementText, mobilePhoneText, registerText, headlineText, forgetPasswordText, loginAccountText, forgetPasswordLayout;
     public LinearLayout backLayout,agreementLayout, scanLoginLayout, hiddenBackLayout, helpLayout;
     public TextView loginButton;
     public ListView dropdownListView;
     public AccountDropdownAdapter dropdownAdapter;
     public RelativeLayout autoLoginLayout, passwordVisibilityLayout,checkClickLayout;
     public CheckBox privacyCheckBox;
     public KeyboardLayout keyboardLayout;
     public EditText accountEdit, passwordEdit;
     public TextView userAgreementText;
     public String logoFlag, cardAuthName, bindPhoneFlag, authName, helpFlag, agreementVisibility;
     public SelectPhoneDialog dropdownHelper;
     /**
      * Same object as the activity, kept as a field so the anonymous listeners below can pass it
      * to the util classes and cast it back to Activity.
      */
     public Context context = this;
     public String popupSource, extraText;
     public String accountName, password;
     public boolean initSuccess;
     public boolean passwordVisible = false;
     /**
      * Saved accounts with user types "2" and "3" filtered out; rebuilt in initViews, and
      * itemClickListener reads entries from it by row position.
      */
     public List<SelectPhone> accountList = new ArrayList();
     /**
      * Tracks whether accountPopup is open; set to false by the item click, delete and dismiss
      * listeners.
      */
     public boolean dropdownOpen = false;
     /**
      * Non-null only while the cachedAccounts dropdown built by showDropdown is in use; the
      * account-list icon opens it when null and dismisses it otherwise.
      */
     public PopupWindow dropdownWindow = null;
     public AccountDropdownPopup<SelectPhone> accountPopup;
     /**
      * Saved accounts that have both a name and a password; the first entry prefills the fields,
      * and the dropdown adapter receives this same list, so deleting a row there also shrinks this
      * field.
      */
     public List<SelectPhone> cachedAccounts = new ArrayList<>();
     /**
      * Starts true but onResume overwrites it with the value persisted under "agree_protocol",
      * defaulting to false.
      */
     public Boolean agreedProtocol = true;
     /**
      * Counts taps on the account-list icon while there are no cached accounts; its parity picks
      * the arrow rotation.
      */
     public int dropdownClickCount = 0;
     /**
      * 删除登录用户信息监听
      */
     public RemoveUserinfoListner removeUserListener = new RemoveUserinfoListner() {
         // Removes the account at index i from the phone cache, the game cache and the given list,
         // then refills the fields from whatever the game cache still holds.
         @Override
         public void removeuserinfosuccess(int i, List<SelectPhone> selectPhones) {
             if (null != selectPhones && selectPhones.size() > 0) {
                 //删除手机本地缓存
                 UserUtils.getInstance().removeLocalUser(selectPhones.get(i));
                 //删除游戏本地缓存
                 UserUtils.getInstance().removeAppUser(AccountLogin.this, selectPhones.get(i));
                 // Removed only after both cache calls, because those calls read
                 // selectPhones.get(i) and would see the wrong entry if the list shifted first.
                 selectPhones.remove(i);
                 //重置下拉图标
                 accountSelectIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_account_list_new")));
                 //更改下拉弹框状态
                 dropdownOpen = false;
                 // The cache is read again after the removal, so the fields show the next
                 // remaining account, or are emptied when none is left.
                 List<SelectPhone> appAccountInfoCache = UserUtils.getInstance().getAppAccountInfoCache(AccountLogin.this);
                 if (null != appAccountInfoCache && appAccountInfoCache.size() > 0) {
                     SelectPhone selectPhone = appAccountInfoCache.get(0);
                     accountEdit.setText(selectPhone.getName());
                     passwordEdit.setText(selectPhone.getPassword());
                 } else {
                     accountEdit.setText(null);
                     passwordEdit.setText(null);
                 }
             } else {
                 // A null or empty list means nothing can be removed, so the user only sees a
                 // toast.
                 ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_cache_null_remind"));
             }
         }
     };
     /**
      * 弹框关闭监听
      */
     public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
         // Attached to accountPopup in initViews, so closing the popup by any route resets the
         // open flag and the dropdown icon.
         @Override
         public void onDismiss() {
             //更改关闭状态
             dropdownOpen = false;
             //更改图标
             accountSelectIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_account_list_new")));
         }
     };

    @Override
    public void finish() {
        super.finish();
        // Swaps the default close animation for the fade pair; it must follow super.finish() to
        // apply to this exit.
        overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_fade_in"), ResourceUtil.getAnimId(context, "lelangf_fade_out"));
    }


    @Override
    public void onResume() {
        // onResume runs after onCreate, so agreementVisibility has already been set by initViews;
        // the agreement state is reapplied every time the screen returns to the front.
        super.onResume();
        //设置用户协议是否展示及是否默认勾选
        try {
            // A null or empty value comes from a failed SDK init: the row is shown anyway and a
            // server-exception toast appears; any other non-empty value leaves the visibility
            // unchanged.
            if (!TextUtils.isEmpty(agreementVisibility)) {
                if ("display".equals(agreementVisibility)) {
                    agreementLayout.setVisibility(View.VISIBLE);
                } else if ("hidden".equals(agreementVisibility)) {
                    // INVISIBLE rather than GONE, so the hidden row still keeps its space in the
                    // layout.
                    agreementLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                agreementLayout.setVisibility(View.VISIBLE);
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_server_exception_over"));
            }
            /**默认不勾选*/
            try {
                // If the stored value isn't a Boolean, the cast throws and the catch resets both
                // the checkbox and the stored preference to false.
                agreedProtocol = (Boolean) SharedPreferencesUtils.getParam(context, "agree_protocol", false);
                privacyCheckBox.setChecked(agreedProtocol);
            } catch (Exception e) {
                privacyCheckBox.setChecked(false);
                SharedPreferencesUtils.setParam(context, "agree_protocol", false);
            }
            // Registering the listener again replaces the previous one, so each resume leaves
            // exactly one active listener; a check sends the funnel and upload events and persists
            // true, an uncheck persists false.
            privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3310, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UploadEventUtils.getInstance().uploadEvent(context, "phoneLoginCheck");
                        agreedProtocol = true;
                        SharedPreferencesUtils.setParam(context, "agree_protocol", true);
                    } else {
                        agreedProtocol = false;
                        SharedPreferencesUtils.setParam(context, "agree_protocol", false);
                    }
                }
            });
            // The label and the larger click area both flip agreedProtocol; setChecked then fires
            // the checkbox listener above, which writes the new value to preferences.
            privacyCheckText = findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
            privacyCheckText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreedProtocol) {
                        agreedProtocol = false;
                    } else {
                        agreedProtocol = true;
                    }
                    privacyCheckBox.setChecked(agreedProtocol);

                }
            });

            checkClickLayout=findViewById(ResourceUtil.getId(this, "rl_click_check"));
            checkClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreedProtocol) {
                        agreedProtocol = false;
                    } else {
                        agreedProtocol = true;
                    }
                    privacyCheckBox.setChecked(agreedProtocol);

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        LeLanLog.e("登录页面onDestroy:   >>>>   登录页面销毁方法被调用");
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        // Any loading dialog is closed before the screen may finish below.
        super.onPause();
        DialogUtils.getInstance().dismissDialog();
        LeLanLog.d("ActivityLife " + TAG + " onPause activityActive=" + activityNumbers);
        //当前页面不在前台且前台activity数量不为1时关闭当前页面
        if ((!activityActive) && activityNumbers != 1) {
            LeLanLog.d("ActivityLife " + TAG + " onPause activityActive=" + activityActive);
            finish();
        }
    }


     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         LeLanLog.i("ActivityLife " + TAG + " onCreate");
         // Pans the window instead of resizing it when the soft keyboard opens, so the login form
         // keeps its layout.
         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // 根据布局文件，引用布局控件
         View view = inflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_activity_account_login")), null);
         //适配8.0系统
         if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
             //适配横竖屏
             if (LeLanConfig.screen_orientation == 1002) {
                 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
             } else if(LeLanConfig.screen_orientation == 1001){
                 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
             }
         }
         // The content view must be set before initViews, because every findViewById there depends
         // on it.
         setContentView(view);
         initViews();
     }

    /**
     * Empty on purpose, so the system back key cannot leave this screen; the help and
     * forget-password controls are the ways out.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Hides both clear icons and drops focus from both fields, so no clear icon is left showing
     * after this callback.
     */
    @Override
    public void gettouchlistenersuccess(Boolean islisten) {
        accountClearIcon.setVisibility(View.GONE);
          accountEdit.clearFocus();
          passwordClearIcon.setVisibility(View.GONE);
          passwordEdit.clearFocus();
    }

    /**
     * Must run after setContentView. The order matters: cachedAccounts is filled before the
     * prefill, initSuccess is read before the config branch, and accountPopup is built before any
     * dropdown use.
     */
    public final void initViews() {
        try {
            // The funnel report is wrapped in a try so that a reporting failure cannot stop the
            // view setup that follows.
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3300, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadEventUtils.getInstance().uploadEvent(this, "accountLoginPageShow");
        UserUtils.getInstance().keepLoginData(context);
        List<SelectPhone> selecPhoneList = UserUtils.getInstance().getSelecPhoneList(this);
        // Entries missing either a name or a password are skipped, so the prefill and the dropdown
        // only offer accounts that can log in directly.
        for (int i = 0; i < selecPhoneList.size(); i++) {
            if (!TextUtils.isEmpty(selecPhoneList.get(i).getName()) && !TextUtils.isEmpty(selecPhoneList.get(i).getPassword())) {
                cachedAccounts.add(selecPhoneList.get(i));
            }
        }
        scanLoginLayout = findViewById(ResourceUtil.getId(context, "scan_login"));
        scanLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QRActivity.class);
                startActivity(intent);
            }
        });
        userAgreementText = (TextView) findViewById(ResourceUtil.getId(context, "sms_useragreement_text"));
        privacyAgreementText = (TextView) findViewById(ResourceUtil.getId(context, "sms_priveagreement_text"));
        //协议文本添加下划线
        privacyAgreementText.setPaintFlags(privacyAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userAgreementText.setPaintFlags(userAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "agreement_ll"));
        privacyCheckBox = (CheckBox) findViewById(ResourceUtil.getId(context, "privacy_checkbox"));
        boomLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "boom_layout"));
        forgetPasswordText = (TextView) findViewById(ResourceUtil.getId(context, "forget_password_text"));
        accountEdit = (EditText) findViewById(ResourceUtil.getId(context, "login_account_ed"));
        passwordEdit = (EditText) findViewById(ResourceUtil.getId(context, "account_login_psw"));
        loginButton = (TextView) findViewById(ResourceUtil.getId(context, "promptly_login"));
        passwordVisibilityIcon = (ImageView) findViewById(ResourceUtil.getId(context, "look_psw_image"));
        //密码可视图标布局
        passwordVisibilityLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "look_psw_image_layout"));
        //快速注册
        registerText = (TextView) findViewById(ResourceUtil.getId(context, "register_textview"));
        //手机号登录
        mobilePhoneText = (TextView) findViewById(ResourceUtil.getId(context, "mobile_phone_text"));
        //登录账号选择图标
        accountSelectIcon = (ImageView) findViewById(ResourceUtil.getId(context, "select_loginaccount_image"));
        //账号框删除图标
        accountClearIcon = (ImageView) findViewById(ResourceUtil.getId(context, "account_login_detete"));
        //标题文本
        headlineText = (TextView) findViewById(ResourceUtil.getId(context, "login_account_headlinetext"));
        //自动登录布局
        autoLoginLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "automaticlogin_rl"));
        //登录账号文本
        loginAccountText = (TextView) findViewById(ResourceUtil.getId(context, "login_account_textview"));
        //忘记密码文本
        forgetPasswordLayout = (TextView) findViewById(ResourceUtil.getId(context, "forget_password_rl"));
        //监听软键盘的布局
        keyboardLayout = (KeyboardLayout) findViewById(ResourceUtil.getId(context, "login_account_kl"));
        //密码框删除图标
        passwordClearIcon = (ImageView) findViewById(ResourceUtil.getId(context, "account_loginpsw_detete"));
        //用户图标
        userIconImage = (ImageView) findViewById(ResourceUtil.getId(context, "user_icon_image"));
        titleText = (TextView) findViewById(ResourceUtil.getId(context, "title"));
        titleText.setText(ResourceUtil.getStringId(context, "lelangf_account_login"));
        //logo图标
        logoImage = (ImageView) findViewById(ResourceUtil.getId(context, "image"));
        //返回
        backLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "goback"));
        backIcon = (ImageView) findViewById(ResourceUtil.getId(context, "gobackIv"));
        //账号输入框
        accountLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "rl_account"));
        // Prefills the first usable account and puts the cursor at the end of the name; for a name
        // "player01" the selection becomes 8.
        if (cachedAccounts.size() > 0) {
            accountEdit.setText(cachedAccounts.get(0).getName());
            passwordEdit.setText(cachedAccounts.get(0).getPassword());
            accountEdit.setSelection(cachedAccounts.get(0).getName().length());
        }
        //显示调试日志
        userIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeLanLog.getInstance().showLog();
            }
        });
        //点击跳转WebService页面
        backLayout.setOnClickListener(new View.OnClickListener() {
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
        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        // The scan and help buttons depend on the activity stack and the saved accounts: with
        // MainLoginActivity (or another activity reported by judgeHasActivity) present and no
        // saved accounts, a successful one-key state shows help; otherwise scan shows when the QR
        // config is "display", and help shows only if saved accounts now exist. In every other
        // case help shows and scan is hidden.
        if ((ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class) || ActivityUtil.getInstance().judgeHasActivity()) && selecPhoneList.size() == 0) {
            if (OneKeyLoginUtils.getInstance().isSuccess()) {
                helpLayout.setVisibility(View.VISIBLE);
                scanLoginLayout.setVisibility(View.GONE);
            } else {
                //配置为展示时显示扫码登录
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin())) {
                    scanLoginLayout.setVisibility(View.VISIBLE);
                    helpLayout.setVisibility(View.GONE);
                } else if (UserUtils.getInstance().getSelecPhoneList(this).size() > 0) {
                    helpLayout.setVisibility(View.VISIBLE);
                }else {
                    helpLayout.setVisibility(View.GONE);
                }
            }
        } else {
            helpLayout.setVisibility(View.VISIBLE);
            scanLoginLayout.setVisibility(View.GONE);
        }
        // Looks up the same "goback" view as backLayout, so this hides that view; the initSuccess
        // branch below may make it visible again.
        hiddenBackLayout = findViewById(ResourceUtil.getId(context, "goback"));
        hiddenBackLayout.setVisibility(View.GONE);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is finished first; MainLoginActivity opens only if that leaves the
                // activity stack empty, mobile data is on and the one-key login config is
                // "display".
                ActivityUtil.getInstance().finishActivity(AccountLogin.this);
                //页面栈为空、有移动数据且开启一键登录时跳转主登录页
                if (ActivityUtil.getInstance().mActivityStack.size() == 0) {
                    if (MobileInfoUtil.getMobileDataState(AccountLogin.this, null)) {
                        if (ActivityUtil.getInstance().mActivityStack.size() <= 0 && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanOneKeyLogin())) {
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        accountListIcon = (ImageView) findViewById(ResourceUtil.getId(context, "account_list"));
        //点击弹出账号列表
        accountListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //右上角图标动画
                accountListIcon.animate().setDuration(100).rotation(0).start();

                // Toggles the cachedAccounts dropdown: a null window means closed, so it opens if
                // there is anything to show and the tap counter resets.
                if (dropdownWindow == null) {
                    if (null != cachedAccounts && cachedAccounts.size() > 0) {
                        showDropdown();
                        dropdownClickCount = 0;
                    } else {
                        //没有缓存账号时累计点击次数
                        dropdownClickCount += 1;
                        //根据点击次数判断旋转角度
                        if (dropdownClickCount % 2 == 0) {
                            accountListIcon.animate().setDuration(100).rotation(0).start();
                        } else {
                            accountListIcon.animate().setDuration(100).rotation(180).start();
                        }
                    }
                } else {
                    dismissDropdown();
                }
            }
        });
        //判断处理CP初始化是否成功
        initSuccess = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        setupKeyboardListener();
        //账号框获取焦点，设置清除图标显示隐藏
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (accountEdit.getText().toString().length() > 0) {
                        accountClearIcon.setVisibility(View.VISIBLE);
                    }
                    passwordClearIcon.setVisibility(View.GONE);
                    passwordEdit.clearFocus();
                }
            }
        });
        //监听账号输入框的输入内容
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // The clear icon follows the text only while this field has focus; programmatic
                // changes such as the prefill or a dropdown pick hide it instead.
                if (accountEdit.hasFocus() && temp.length() > 0) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                    passwordClearIcon.setVisibility(View.GONE);
                    passwordEdit.clearFocus();
                } else {
                    accountClearIcon.setVisibility(View.GONE);
                }
            }
        });
        //监听密码框的输入内容
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //密码不可输入空格
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer str2 = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        str2.append(str[i]);
                    }
                    passwordEdit.setText(str2.toString());
                    // The cursor returns to where the edit began; typing a space after "ab" gives
                    // start 2, so the cursor sits at 2 in the cleaned "ab".
                    passwordEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // Mirrors the account watcher: while the password field has focus and text, only
                // its own clear icon shows.
                if (passwordEdit.hasFocus() && temp.length() > 0) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                    accountClearIcon.setVisibility(View.GONE);
                    accountEdit.clearFocus();
                } else {
                    passwordClearIcon.setVisibility(View.GONE);
                }
            }
        });
        //密码框获取焦点
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordEdit.getText().toString().length() > 0) {
                        passwordClearIcon.setVisibility(View.VISIBLE);
                    }
                    accountClearIcon.setVisibility(View.GONE);
                    accountEdit.clearFocus();
                }
            }
        });
        //密码框删除图标点击事件
        passwordClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, and requestFocus keeps the user in the
                // field; the icon is hidden directly because the text is now empty.
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                passwordClearIcon.setVisibility(View.GONE);
            }
        });
        //账号框删除图标点击事件
        accountClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the password clear icon: empty the field, keep its focus, hide
                // its icon.
                accountEdit.setText("");
                accountEdit.requestFocus();
                accountClearIcon.setVisibility(View.GONE);
            }
        });
        // With a successful init, the config values drive the logo, help icon and agreement row;
        // with a failed init, every flag is set to null, and onResume then treats the agreement as
        // visible.
        if (initSuccess) {
            logoFlag = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
            //显示logo
            if (logoFlag.equals("display")) {
                logoImage.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
            bindPhoneFlag = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            //显示帮助问题按钮
            helpFlag = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp();
            //控制问题图标显示隐藏
            if ("display".equals(helpFlag)) {
                backLayout.setVisibility(View.VISIBLE);
                //黑金用户使用金色图标
                if (UserUtils.isBlackGoldUser(context)) {
                    backIcon.setBackgroundResource(ResourceUtil.getDrawableId(context, "lelangf_gold_help_icon"));
                } else {
                    backIcon.setBackgroundResource(ResourceUtil.getDrawableId(context, "lelangf_help_icon"));
                }
            } else {
                backLayout.setVisibility(View.INVISIBLE);
            }
            //展示及隐藏用户协议控制
            agreementVisibility = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();

        } else {
            logoFlag = null;
            bindPhoneFlag = null;
            authName = null;
            cardAuthName = null;
            helpFlag = null;
            agreementVisibility = null;
        }
        // The saved accounts are read again, and user types "2" and "3" are dropped, to build the
        // list used by accountPopup and itemClickListener.
        List<SelectPhone> selecPhoneList1 = UserUtils.getInstance().getSelecPhoneList(this);
        accountList = new ArrayList<>();
        if (selecPhoneList1 != null) {
            for (int i = 0; i < selecPhoneList1.size(); i++) {
                //过滤类型为2、3的用户
                if (!"3".equals(selecPhoneList1.get(i).getUser_type()) && !"2".equals(selecPhoneList1.get(i).getUser_type())) {
                    accountList.add(selecPhoneList1.get(i));
                }
            }
        }
        // When popupSource is null, the popup gets null instead of accountList; both variants
        // share itemClickListener and removeUserListener.
        if (popupSource != null) {
            accountPopup = new AccountDropdownPopup<>(AccountLogin.this, accountList, itemClickListener, removeUserListener);
        } else {
            accountPopup = new AccountDropdownPopup<>(AccountLogin.this, null, itemClickListener, removeUserListener);
        }
        accountPopup.setOnDismissListener(dismissListener);
        //设置输入框格式为password类型并初始化
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //密码眼睛图标的点击事件实现
        passwordVisibilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordVisibilityIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_account_list_eye")));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the password each time.
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordVisible = true;
                    passwordVisibilityIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_show")));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
            }
        });
        //忘记密码
        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3320, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.activityJumpAndFinish(AccountLogin.this, ForgetActivity.class);
            }
        });
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activityJumpNotFinish leaves this screen alive, so closing the agreement page
                // returns here with the typed input kept.
                StartActivityUtil.activityJumpNotFinish((Activity) context, UseragreementActivity.class);
            }
        });
        privacyAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpNotFinish((Activity) context, PrivacyProtocolActivity.class);
            }
        });
        // Checks run in order and the first failure returns with a toast: agreement unchecked,
        // then account length outside 6..20, then password length outside 6..20; "abc12" (5
        // characters) stops at the account length toast.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountName = accountEdit.getText().toString();
                password = passwordEdit.getText().toString();
                //检查用户是否同意隐私政策及用户协议
                if (!agreedProtocol) {
                    ToastUtil.showInfo(context, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                //进行输入框内容校验
                if (accountName.length() < 6 || accountName.length() > 20) {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_account_length_remind"));
                    return;
                }
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_password_length_remind"));
                    return;
                }
                if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_account_and_password_null_remind"));
                    return;
                }
                //登录事件上报
                UploadEventUtils.getInstance().uploadEvent(context, "accountLoginLogon");
                // A loading dialog is shown before the request; onPause closes it through
                // DialogUtils if the screen leaves the foreground.
                DialogUtils.getInstance().showDialog(AccountLogin.this);
                Map<String, String> map = new HashMap<>();
                map.put("name", accountName);
                map.put("password", password);
                // A configured id of 0 means unset, so the value is read from the JSON source
                // instead; either way it is sent as a decimal string.
                map.put("ad_channel_id", (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(AccountLogin.this) : LeLanConfig.ad_channel_id) + "");
                map.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(AccountLogin.this) : LeLanConfig.channel_id) + "");
                // Login type 0 with the name and password map; the listener built by LoginUtils
                // receives the result and is given this activity and the login button.
                ApiRequests.loginByType(AccountLogin.this.context, map, 0, LoginUtils.getInstance().loginToListen(AccountLogin.this, loginButton, false, false));
            }
        });
    }

    /**
     * Handles row taps in accountPopup; the position is looked up in accountList, so it is only
     * valid when the popup was built with that same list.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            accountPopup.dismiss();
            dropdownOpen = false;

            // Get the selected account details
            SelectPhone selectedAccount = accountList.get(position);
            String username = selectedAccount.getName();
            String password = selectedAccount.getPassword();

            // Set username and password in the input fields
            accountEdit.setText(username);
            passwordEdit.setText(password);
            //重置下拉图标
            accountSelectIcon.setImageResource(ResourceUtil.getDrawableId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_account_list_new")));
        }
    };

    /**
     * Registers a keyboard show/hide listener on keyboardLayout; the callback receives the
     * visibility and the keyboard height.
     */
    public void setupKeyboardListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShown, int keyboardHeight) {
                StringBuilder append = new StringBuilder().append("isActive:")
                        .append(isShown)
                        .append(" keyboardHeight:")
                        .append(keyboardHeight);
            }
        });
    }

    /**
     * Row adapter for the dropdown built in showDropdown; it holds the list it is given
     * (cachedAccounts), so deleting a row edits that field directly.
     */
    public class AccountDropdownAdapter extends BaseAdapter {

        public Context context;
        public List<SelectPhone> accounts;
        public LayoutInflater inflater;

        public AccountDropdownAdapter(Context context, List<SelectPhone> accounts) {
            this.context = context;
            this.accounts = accounts;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows the live list, so after a delete notifyDataSetChanged redraws
            // one row fewer.
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder;

            if (convertView == null) {
                // Views are looked up only when a new row is inflated, and the holder is cached in
                // the tag so recycled rows skip the lookups; the time area is hidden once at
                // inflation.
                convertView = inflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dropdown_list_item")), null);
                holder = new AccountViewHolder();
                holder.nameText = (TextView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "text"));
                holder.lastLoginText = (TextView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "last_login_text"));
                holder.timeLayout = convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "time_ll"));
                holder.timeLayout.setVisibility(View.GONE);
                holder.accountIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "image"));
                holder.accountIcon.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), accounts.get(position).getUser_type()));
                holder.deleteIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "delete_account"));
                holder.containerLayout = convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_container"));
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }

            holder.nameText.setText(accounts.get(position).getShow_name());
            // Set again on every bind, because a recycled row may still show the icon of the
            // account it held before.
            holder.accountIcon.setBackgroundResource(ShowUtils.getInstance().showImgId(context, accounts.get(position).getUser_type()));
            holder.lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(accounts.get(position).getLogin_time()));
            // Deletes the account from both caches and from the adapter's list; when the last one
            // goes, the popup closes and MainLoginActivity opens without finishing this screen.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound; notifyDataSetChanged rebinds the
                    // rows after a removal, so the next tap uses the shifted index.
                    UserUtils.getInstance().removeLocalUser(accounts.get(position));
                    UserUtils.getInstance().removeAppUser(LeLanSDK.getInstance().getContext(), accounts.get(position));
                    accounts.remove(position);
                    if (accounts.size() == 0) {
                        dropdownWindow.dismiss();
                        //跳转主页面
                        StartActivityUtil.activityJumpNotFinish((Activity) context, MainLoginActivity.class);
                    }
                    dropdownAdapter.notifyDataSetChanged();
                }
            });

            // Captured as finals so the click handler fills the fields with this row's account
            // even after the row is rebound.
            final String name = accounts.get(position).getName();
            final String password = accounts.get(position).getPassword();

            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountEdit.setText(name);
                    passwordEdit.setText(password);

                    // dismissDropdown also nulls dropdownWindow, so the next tap on the list icon
                    // opens a new dropdown.
                    dismissDropdown();
                }
            });

            return convertView;
        }
    }

    /**
     * Static, since it holds only view references and needs no link to the activity.
     */
    public static class AccountViewHolder {

        public ImageView accountIcon;
        public RelativeLayout containerLayout;
        public TextView nameText;
        public TextView lastLoginText;
        public LinearLayout timeLayout;
        public ImageView deleteIcon;
    }

    /**
     * Builds a new adapter, ListView content and PopupWindow on every open, so the rows always
     * reflect cachedAccounts as it is now. The window is 350 dp wide, shown below accountLayout,
     * and closes on an outside touch.
     */
    public final void showDropdown() {
        //Mumu特殊处理下拉框
        MumuUtils.handleAccountXCDrop();
        accountListIcon.animate().setDuration(100).rotation(180).start();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dropdownlist_popupwindow")), null, false);

        dropdownListView = (ListView) contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "listView"));
        dropdownAdapter = new AccountDropdownAdapter(context, cachedAccounts);
        int popupWidth = DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 350);
        dropdownWindow = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownListView.setAdapter(dropdownAdapter);
        // Closing the window by any route rotates the list icon back to 0 degrees.
        dropdownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                accountListIcon.animate().setDuration(100).rotation(0).start();
            }
        });
        dropdownWindow.setOutsideTouchable(true);
        dropdownWindow.showAsDropDown(accountLayout);
    }

    /**
     * Requires an open window (dropdownWindow non-null); nulling it afterward marks the dropdown
     * as closed for the list icon's toggle.
     */
    public final void dismissDropdown() {
        dropdownWindow.dismiss();
        dropdownWindow = null;
    }

	/**
	 * Results are forwarded to both LoginUtils and VerifyCodeUtils, so whichever flow started the
	 * request can handle its own request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
		VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
	}

}
