/*
 * Shows a change-password form for an existing account and, once the server accepts the change,
 * logs the user straight back in. onCreate inflates the layout by resource name, may set the
 * orientation from LeLanConfig, and then initViews wires up every widget. The three text fields
 * share one focus rule: the focused field shows its own clear icon, while the other two icons hide
 * and the other fields lose focus. The submit button copies the fields into accountName,
 * oldPassword and newPassword, checks them and posts a reset request. resetPwdListener later reads
 * accountName again to log in, so that click must run before the callback.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity {
    public static final String TAG = "ModifyPasswordActivity";
    /**
     * Kept as a field so the anonymous listeners below can pass the activity wherever a Context is
     * needed.
     */
    public Context context = this;
    public TextView lookForPwdText, callServiceText;
    public EditText phoneEdit, oldPasswordEdit, newPasswordEdit;
    public ImageView deleteImage, newPswDeleteImage, oldPswDeleteImage, pswLookImage, oldPswLookImage;
    public Button findPasswordButton;
    /**
     * Track whether each password field shows plain text; the eye icons flip these flags and pick
     * the matching drawable.
     */
    public Boolean newPswVisible = false, oldPswVisible = false;
    /**
     * Set only when the submit button is clicked; accountName is read again in resetPwdListener to
     * log in after a successful change.
     */
    public String accountName, oldPassword, newPassword;
    public RelativeLayout goBackLayout;
    /**
     * Taken from the SDK init info in initViews; cardAuthName becomes the fixed value "hidden"
     * when init did not succeed.
     */
    public Boolean initResult;
    public String cardAuthName;
    /**
     * Root layout that reports soft keyboard changes through the listener set in
     * initKeyboardListener.
     */
    public KeyboardLayout keyboardLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife ForgetActivity onCreate");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layouts and ids are looked up by resource name through ResourceUtil, so these names must
        // match the packaged resources.
        View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_modify_pwd"), null);

        // On API level 26 (O) no orientation is requested at all. Any configured value other than
        // 1001 or 1002 also leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 1002: landscape configuration, 1001: portrait configuration
            if (LeLanConfig.screen_orientation == 1002) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The content view must be set before initViews, since every findViewById there searches
        // this layout.
        setContentView(layout);

        initViews();

    }

    /**
     * Looks up every widget and then attaches the focus, text, clear, eye-toggle and click
     * listeners. It runs once from onCreate and expects the layout to hold every id it asks for.
     */
    public final void initViews() {

        keyboardLayout = findViewById(ResourceUtil.getId(context, "smsphone_rl"));
        initKeyboardListener();

        // The init info object is dereferenced directly, so it must exist by the time this screen
        // opens.
        initResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (initResult) {
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
        } else {
            cardAuthName = "hidden";
        }

        lookForPwdText = findViewById(ResourceUtil.getId(context, "lookfor_pwd"));
        callServiceText = findViewById(ResourceUtil.getId(context, "call_service"));
        deleteImage = findViewById(ResourceUtil.getId(context, "delete_image"));
        phoneEdit = findViewById(ResourceUtil.getId(context, "phone_ed"));
        oldPasswordEdit = findViewById(ResourceUtil.getId(context, "oldpsw_ed"));
        newPasswordEdit = findViewById(ResourceUtil.getId(context, "newpsw_ed"));
        findPasswordButton = findViewById(ResourceUtil.getId(context, "account_password_findbtn"));
        goBackLayout = findViewById(ResourceUtil.getId(context, "smsphone_goback"));
        newPswDeleteImage = findViewById(ResourceUtil.getId(context, "pswdelete_image"));
        oldPswDeleteImage = findViewById(ResourceUtil.getId(context, "oldpswdelete_image"));
        pswLookImage = findViewById(ResourceUtil.getId(context, "pswlook_image"));
        oldPswLookImage = findViewById(ResourceUtil.getId(context, "old_pswlook_image"));

        // Opens the forgot-password screen and closes this one.
        lookForPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartActivityUtil.activityJumpAndFinish(ModifyPasswordActivity.this, ForgetActivity.class);
            }
        });

        // Goes back to the account login screen.
        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.activityJumpAndFinish(ModifyPasswordActivity.this, AccountLogin.class);
                ModifyPasswordActivity.this.finish();
            }
        });
        // Focus rule for the account field: its clear icon shows, the two password icons hide, and
        // both password fields drop focus, so only one field is active.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deleteImage.setVisibility(View.VISIBLE);
                    newPswDeleteImage.setVisibility(View.GONE);
                    oldPswDeleteImage.setVisibility(View.GONE);
                    newPasswordEdit.clearFocus();
                    oldPasswordEdit.clearFocus();

                }
            }

        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the focus rule again after typing, but only when this field has focus
                // and is not empty. Clearing it through setText("") therefore leaves the icons
                // alone.
                String copy = s.toString();
                if (phoneEdit.hasFocus()) {
                    if (copy.length() > 0) {
                        deleteImage.setVisibility(View.VISIBLE);
                        newPswDeleteImage.setVisibility(View.GONE);
                        oldPswDeleteImage.setVisibility(View.GONE);
                        newPasswordEdit.clearFocus();
                        oldPasswordEdit.clearFocus();

                    }
                }
            }
        });
        // The same focus rule, applied to the new-password field.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPswDeleteImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.GONE);
                    oldPswDeleteImage.setVisibility(View.GONE);
                    phoneEdit.clearFocus();
                    oldPasswordEdit.clearFocus();
                }
            }

        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //新输入的字符串
                String textString = s.toString();
                // Removes every space from the new password as it is typed or pasted. Example: the
                // field holds "abc" and a space is typed at index 1, giving "a bc" with start 1.
                // split yields ["a","bc"], the join gives "abc", and the cursor goes back to index
                // 1. setText runs this watcher again, but the new text has no space, so it stops
                // after one more pass.
                if (textString.contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer str1 = new StringBuffer();
                    // Runs of spaces give empty pieces, e.g. "a  b" splits to ["a","","b"], which
                    // still join to "ab".
                    for (int i = 0; i < str.length; i++) {
                        str1.append(str[i]);
                    }
                    newPasswordEdit.setText(str1.toString());
                    //设置文本的显示光标在EditText文本首或者末尾，使用Editable的length()方法或者setSelection(int index)方法来移动光标，
                    newPasswordEdit.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String copy = s.toString();
                // Same non-empty, focused-only check as the account watcher.
                if (newPasswordEdit.hasFocus()) {
                    if (copy.length() > 0) {
                        newPswDeleteImage.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.GONE);
                        oldPswDeleteImage.setVisibility(View.GONE);
                        phoneEdit.clearFocus();
                        oldPasswordEdit.clearFocus();
                    }
                }
            }
        });

        // The same focus rule, applied to the old-password field.
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deleteImage.setVisibility(View.GONE);
                    oldPswDeleteImage.setVisibility(View.VISIBLE);
                    newPswDeleteImage.setVisibility(View.GONE);
                    newPasswordEdit.clearFocus();
                    phoneEdit.clearFocus();
                }
            }

        });
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //新输入的字符串
                String textString = s.toString();
                // The same space removal as the new-password field, so neither password field can
                // keep a space.
                if (textString.contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer str1 = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        str1.append(str[i]);
                    }
                    oldPasswordEdit.setText(str1.toString());
                    //设置文本的显示光标在EditText文本首或者末尾，使用Editable的length()方法或者setSelection(int index)方法来移动光标，
                    oldPasswordEdit.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String copy = s.toString();
                if (oldPasswordEdit.hasFocus()) {
                    if (copy.length() > 0) {
                        deleteImage.setVisibility(View.GONE);
                        oldPswDeleteImage.setVisibility(View.VISIBLE);
                        newPswDeleteImage.setVisibility(View.GONE);
                        newPasswordEdit.clearFocus();
                        phoneEdit.clearFocus();
                    }
                }
            }
        });
        // Empties the account field and keeps focus on it. The icon then stays hidden until text
        // is typed again, because the watcher ignores empty text and focus does not change.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                deleteImage.setVisibility(View.GONE);
            }
        });
        // Same clearing behaviour for the new password.
        newPswDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordEdit.setText("");
                newPasswordEdit.requestFocus();
                newPswDeleteImage.setVisibility(View.GONE);
            }
        });
        // Same clearing behaviour for the old password.
        oldPswDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPasswordEdit.setText("");
                oldPasswordEdit.requestFocus();
                oldPswDeleteImage.setVisibility(View.GONE);
            }
        });
        // Switches the new password between masked and plain text. HideReturnsTransformationMethod
        // shows the characters. The cursor is moved to the end after each switch so typing
        // continues after the last character.
        pswLookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newPswVisible) {
                    newPswVisible = false;
                    pswLookImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_account_list_eye"));
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                } else {
                    newPswVisible = true;
                    pswLookImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_show"));
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                }

            }
        });
        // The same mask toggle for the old password, with its own flag and icon.
        oldPswLookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oldPswVisible) {
                    oldPswVisible = false;
                    oldPswLookImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_account_list_eye"));
                    oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
                } else {
                    oldPswVisible = true;
                    oldPswLookImage.setImageResource(ResourceUtil.getDrawableId(context, "lelangf_show"));
                    oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
                }
            }
        });
        // Opens the customer-service contact dialog.
        callServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactServiceDialog dialog = new ContactServiceDialog(context);
                dialog.show();
            }
        });
        findPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads all three fields into the shared fields. accountName has to be stored here
                // because the reset callback reuses it for the login.
                accountName = phoneEdit.getText().toString();
                oldPassword = oldPasswordEdit.getText().toString();
                newPassword = newPasswordEdit.getText().toString();
                // If any field is empty, a single reminder toast is shown and nothing is sent. The
                // account name gets no other check.
                if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_info_null_remind"));
                    return;
                } else {
                    // Both passwords must be 6 to 20 characters inclusive. A 5-character or
                    // 21-character value shows the length toast and nothing is sent; lengths 6 and
                    // 20 pass.
                    if ((oldPassword.length() >= 6 && oldPassword.length() <= 20) && (newPassword.length() >= 6 && newPassword.length() <= 20)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("name", accountName);              //用户名
                        params.put("old_password", oldPassword);      //原始密码
                        params.put("password", newPassword);          //新密码
                        // The confirmation is filled from the same string, so it always equals the
                        // new password.
                        params.put("password_confirm", newPassword);  //密码确认
                        // The server's answer arrives in resetPwdListener.
                        ApiRequests.submitResetPassword(params, resetPwdListener);
                    } else {
                        ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_password_length_remind"));
                        return;
                    }
                }
            }
        });

    }

    /**
     * Handles the reset response. Code 0 means success and starts an automatic login; any other
     * code shows the server message as a toast.
     */
    public ResetPwdListener resetPwdListener = new ResetPwdListener() {
        @Override
        public void getresetpswsucceess(ResetPwdInfo resetPwdInfo) {
            int code = resetPwdInfo.getCode();
            String msg = resetPwdInfo.getMessage();
            new StringBuilder().append("getresetpswsucceess: msg   >>   ").append(msg);
            if (code == 0) {
                // The login uses the password returned in the response data, not the text typed
                // into the field.
                String newpsw = resetPwdInfo.getData().getPassword();
                Map<String, String> params = new HashMap<>();
                params.put("name", accountName);
                params.put("password", newpsw);
                // A configured channel id of 0 falls back to the value Util reads from JSON;
                // otherwise the configured number is used. Both values are sent as decimal
                // strings, e.g. a config of 0 with a JSON value of 12 sends "12".
                params.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(ModifyPasswordActivity.this) + "" : LeLanConfig.ad_channel_id + "");
                params.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(ModifyPasswordActivity.this) + "" : LeLanConfig.channel_id + "");
                // Logs in with the stored account name and the returned password; the listener
                // built by LoginUtils receives the login result.
                ApiRequests.loginByType(context, params, 0, LoginUtils.getInstance().loginToListen(ModifyPasswordActivity.this, null, false, false));
            } else {
                ToastUtil.showInfo(context, msg);
            }
        }

        @Override
        public void getreserpswerror() {
        }
    };

    /**
     * Overrides a BaseActivity hook. It drops focus from all three fields and hides every clear
     * icon, so no field is left active.
     */
    @Override
    public void gettouchlistenersuccess(Boolean aBoolean) {
        phoneEdit.clearFocus();
        oldPasswordEdit.clearFocus();
        newPasswordEdit.clearFocus();
        deleteImage.setVisibility(View.GONE);
        newPswDeleteImage.setVisibility(View.GONE);
        oldPswDeleteImage.setVisibility(View.GONE);
    }

    /**
     * Registers a listener on the root KeyboardLayout that is told whether the keyboard is showing
     * and how tall it is.
     */
    public void initKeyboardListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isActive, int keyboardHeight) {
                new StringBuilder().append("isActive:").append(isActive).append(" keyboardHeight:").append(keyboardHeight);
            }
        });
    }

}
