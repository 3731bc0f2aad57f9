/*
 * Shows guests how much of the visitor trial time is left and collects a real name and ID number
 * for verification. Each onResume rereads the intent. showVisitorInfo may close the screen, or it
 * fills the header and the highlighted hint. initViews then binds the two input fields, their
 * clear icons and the confirm button. Confirm sends card_id, card_name and token through
 * ApiRequests.authenticate. The shared authenticationListener acts on the returned code: it
 * records success in LeLanConfig, opens a failure screen, refreshes an expired token and retries,
 * or shows the server message.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.dialog.ContactServiceDialog;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.ViewUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客体验时长提示及实名认证页面
 */

public class RealNameHint extends BaseActivity {

    public static final String TAG = "RealNameHint";
    /**
     * The activity itself, used for resource lookups, toasts, dialogs and intents.
     */
    public Context context = this;

    public LinearLayout backLayout;
    public TextView titleView;
    public TextView hintTextView;

    public EditText nameEdit, identityNumberEdit;
    public ImageView nameDeleteView, identityDeleteView;
    public TextView confirmView;

    /**
     * name and cardId keep the values from the latest submit, so the token-refresh retry resends
     * exactly what the user entered; loginToken is copied from LeLanConfig.login_token in
     * initViews.
     */
    public String name, cardId, loginToken;
    /**
     * Remaining trial minutes from the "duration" extra, defaulting to 0; 0 selects the "time used
     * up" message and makes the back area open the contact dialog instead of closing.
     */
    public int duration;
    public boolean isHint;

    /**
     * 由Intent传入的openmode
     */
    public String openMode;
    public java.lang.String authName;
    /**
     * Boxed flag from the init info; when false, authName, cardAuthName and authPay are reset to
     * null in initViews.
     */
    public Boolean isResult;

    public String cardAuthName;
    public String authPay;


    /**
     * Shared by every authenticate request from this screen, including retries after a token
     * refresh. Each outcome first makes the confirm button clickable again, because a submit
     * disables it until a callback arrives.
     */
    public AuthenticationListener authenticationListener = new AuthenticationListener() {
        @Override
        public void getauthenticationsuccess(AuthenticationInfo authenticationInfo) {
            confirmView.setClickable(true);
            int code = authenticationInfo.getCode();
            String message = authenticationInfo.getMessage();
            // Code 0: marks the user as verified and sets the adult flag from the returned age
            // when data is present. It then sends message 12 to the game callback. The in-game
            // flow closes every activity except ForumActivity; the other flow reports age info for
            // the login data.
            if (code == 0) {
                SDKTimesUtils.getInstance().uploadingSDKTime();
                //认证成功
                ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_bind_real_name_success"));
                LeLanConfig.is_real = true;
                if (authenticationInfo.getData() != null) {
                    // Example: age 16 sets IS_GROW_UP to false and, if lelanAdult is "display",
                    // calls getSDKTimes with "2"; age 18 sets it to true; with null data the flag
                    // is left unchanged.
                    if (authenticationInfo.getData().getAge() < 18) {
                        LeLanConfig.IS_GROW_UP = false;
                        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                            SDKTimesUtils.getInstance().getSDKTimes(RealNameHint.this, "2");
                        }
                    } else {
                        LeLanConfig.IS_GROW_UP = true;
                    }
                }
                GeneralUtils.sendMessageToCallback(12, authenticationInfo);
                boolean isGameRealName = getIntent().getBooleanExtra("isGameRealName", false);
                if (isGameRealName) {
                    ActivityUtil.getInstance().finishAllActivityExcept(ForumActivity.class);
                } else {
                    ApiRequests.reportAgeInfo(LeLanSDK.getInstance().getLoginData());
                }
            } else if (code == 2210) {
                // With data, code 2210 opens RealNameFailureActivity and passes the surplus count
                // as "remain_time"; without data, only the server message is shown.
                if (authenticationInfo.getData() != null) {
                    Intent intent = new Intent(RealNameHint.this, RealNameFailureActivity.class);
                    intent.putExtra("remain_time", authenticationInfo.getData().getSurplus_cnt());
                    startActivity(intent);
                } else {
                    ToastUtil.showInfo(context, message);
                }
            } else if (code == 1003) {
                //token失效，重新请求token
                RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                    @Override
                    public void onRefreshFailure(int errno, String message) {
                        ToastUtil.showInfo(context, "message=" + message);
                    }

                    @Override
                    public void onRefreshSuccess(String token) {
                        LeLanLog.d("RealNameActivity refreshTokenListener success");

                        // Rebuilds the same request with the refreshed token and the same
                        // listener, so another 1003 reply starts another refresh.
                        Map<String, String> map = new HashMap<>();
                        map.put("card_id", cardId);
                        map.put("card_name", name);
                        map.put("token", token);
                        //认证请求
                        ApiRequests.authenticate(map, authenticationListener);
                    }
                });

            } else {
                // Any other code sends message 13 to the game callback and shows the server
                // message.
                GeneralUtils.sendMessageToCallback(13, authenticationInfo);
                LeLanLog.d("RealNameActivity error" + authenticationInfo.toString());
                ToastUtil.showInfo(context, message);
            }
        }

        @Override
        public void getauthenticationerror() {
            // No response was parsed; only the button is re-enabled and nothing is shown to the
            // user.
            confirmView.setClickable(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife RealNameHint onCreate");

        // The layout is looked up by name through ResourceUtil and inflated without a parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_real_name_hint"), null);

        // On every API level except 26, orientation setting 1002 locks to sensor landscape and
        // 1001 to portrait; other values keep the default orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 8.0 不锁定屏幕方向
            if (LeLanConfig.screen_orientation == 1002) {
                //设置屏幕横向显示
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        //页面显示
        setContentView(contentView);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so the onResume that follows reads its extras instead of the old
        // ones.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 防止手机自带返回键操作
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // showVisitorInfo runs first because it can close the screen and it fills the header and
        // hint; initViews then binds the form. Both run again on every resume.
        showVisitorInfo();
        initViews();
    }

    public final void initViews() {
        // When the extra is absent, openMode keeps its previous value.
        if (getIntent().getStringExtra("openmode") != null) {
            openMode = getIntent().getStringExtra("openmode");
        }
        isHint = getIntent().getBooleanExtra("is_hint", false);

        nameDeleteView = (ImageView) findViewById(ResourceUtil.getId(context, "realname_namedelete"));
        identityDeleteView = (ImageView) findViewById(ResourceUtil.getId(context, "realname_identitynumberdelete"));
        nameEdit = (EditText) findViewById(ResourceUtil.getId(context, "realname_ed"));
        identityNumberEdit = (EditText) findViewById(ResourceUtil.getId(context, "identitynumber_ed"));
        confirmView = (TextView) findViewById(ResourceUtil.getId(context, "affirm"));
        // The Boolean is unboxed in the if below, so it must not be null.
        isResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (isResult) {
            authName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            cardAuthName = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            authPay = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay();
        } else {
            authName = null;
            cardAuthName = null;
            authPay = null;
        }
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the name clear icon appears only if the field already has text; the
                // other field's icon is hidden and that field loses focus, so at most one clear
                // icon shows.
                if (hasFocus) {
                    if (nameEdit.getText().toString().length() > 0) {
                        nameDeleteView.setVisibility(View.VISIBLE);
                    }
                    identityDeleteView.setVisibility(View.GONE);
                    identityNumberEdit.clearFocus();
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String id = editable.toString();
                // The clear icon follows text length only while this field has focus; an empty or
                // unfocused field hides it.
                if (nameEdit.hasFocus() && id.length() > 0) {
                    nameDeleteView.setVisibility(View.VISIBLE);
                    identityDeleteView.setVisibility(View.GONE);
                    identityNumberEdit.clearFocus();
                } else {
                    nameDeleteView.setVisibility(View.GONE);
                }
                // The confirm button looks active only when both fields are non-empty; the ID
                // watcher below mirrors this check, so the state is right whichever field changed.
                if (id.length() > 0 && identityNumberEdit.getText().toString().length() > 0) {
                    ViewUtils.getInstance().blueTextView(confirmView, true);
                } else {
                    ViewUtils.getInstance().blueTextView(confirmView, false);
                }

            }
        });

        identityNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (identityNumberEdit.getText().toString().length() > 0) {
                        identityDeleteView.setVisibility(View.VISIBLE);
                    }
                    nameDeleteView.setVisibility(View.GONE);
                    nameEdit.clearFocus();
                }
            }
        });

        identityNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String idcard = editable.toString();
                if (identityNumberEdit.hasFocus() && idcard.length() > 0) {
                    identityDeleteView.setVisibility(View.VISIBLE);
                    nameDeleteView.setVisibility(View.GONE);
                    nameEdit.clearFocus();
                } else {
                    identityDeleteView.setVisibility(View.GONE);
                }
                if (idcard.length() > 0 && nameEdit.getText().toString().length() > 0) {
                    ViewUtils.getInstance().blueTextView(confirmView, true);
                } else {
                    ViewUtils.getInstance().blueTextView(confirmView, false);
                }
            }
        });

        nameDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires the watcher, which then styles the confirm button as
                // inactive.
                nameEdit.setText(null);
                nameEdit.clearFocus();
                nameDeleteView.setVisibility(View.GONE);
            }
        });

        identityDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityNumberEdit.setText(null);
                identityNumberEdit.clearFocus();
                identityDeleteView.setVisibility(View.GONE);
            }
        });

        loginToken = LeLanConfig.login_token;

        // 游戏内填写实名信息时使用display
        if (getIntent().getBooleanExtra("isGameRealName", false)) {
            cardAuthName = "display";
        }

        confirmView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                name = nameEdit.getText().toString();
                cardId = identityNumberEdit.getText().toString();
                // Empty fields only show a reminder toast and send nothing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardId)) {
                    // Blocks repeat taps until the listener answers.
                    confirmView.setClickable(false);
                    Map<String, String> map = new HashMap<>();
                    map.put("card_id", cardId);
                    map.put("card_name", name);
                    map.put("token", loginToken);
                    //认证请求
                    ApiRequests.authenticate(map, authenticationListener);
                } else {
                    ToastUtil.showInfo(context, LanguageUtil.showString(context, "lelangf_info_null_remind"));
                }
            }
        });

    }

    /**
     * Closes the screen when the user is already verified, when the visitor duration is empty or
     * "0", when the passed duration doesn't match the computed remaining time, or when the visitor
     * setting is "hidden"; otherwise binds the header and the hint text.
     */
    public final void showVisitorInfo() {
        //是实名不显示
        if (LeLanConfig.is_real) {
            // finish() only schedules closing; the rest of the method still runs.
            finish();
        }

        String visitor = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
        if (!TextUtils.isEmpty(visitor) && !"0".equals(visitor)) {
            // The visitor duration must be a decimal integer string, or parseInt throws.
            int visitorTotalTime = Integer.parseInt(visitor);
            int visitorTime;
            duration = getIntent().getIntExtra("duration", 0);
            String authNameDuration;

            authNameDuration = TextUtils.isEmpty(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration()) ? "0" : LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration();
            // Example: visitor "60" and auth-name duration "10" give 50; a negative result is
            // clamped to 0.
            visitorTime = visitorTotalTime - Integer.parseInt(authNameDuration);
            if (visitorTime < 0) {
                visitorTime = 0;
            }
            // Continuing the example: duration 45 closes the screen, while 50 or 0 keeps it open.
            if (visitorTime != duration && duration != 0) {
                finish();
            }

            if ("hidden".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor())) {
                //游戏配置不显示游客
                finish();
            }

            hintTextView = (TextView) findViewById(ResourceUtil.getId(context, "exercise_show"));
            titleView = (TextView) findViewById(ResourceUtil.getId(context, "title"));
            titleView.setText(getResources().getString(ResourceUtil.getStringId(context, "lelangf_real_name")));
            backLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "goback"));
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no trial time left, back opens the contact-service dialog rather than
                    // returning to the game.
                    if (duration == 0) {
                        new ContactServiceDialog(context).show();
                    } else {
                        finish();
                    }
                }
            });

            String string = "根据国家相关规定，未提交实名信息仅有" + visitor + "分钟游戏体验时间，当前剩余体验时间为" + duration + "分钟；认证实名信息后可深度体验游戏。";
            SpannableString hintSpanned = new SpannableString(string);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f27048"));
            // The highlight starts at 18, the length of the text before the visitor minutes. With
            // visitor "60", it covers characters 18 to 20.
            hintSpanned.setSpan(foregroundColorSpan, 18, 18 + visitor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (duration == 0) {
                // The prefix before the minutes is 10 characters long, so with "60" the highlight
                // covers characters 10 to 12.
                String hintOne = "您的游戏体验时长已达" + LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration() + "分钟，认证实名信息后可深度体验游戏，享受健康游戏生活。";
                SpannableString hint1Spanned = new SpannableString(hintOne);
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#f27048"));
                hint1Spanned.setSpan(foregroundColorSpan1, 10, 10 + LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(hint1Spanned);
            } else {
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#f27048"));
                // 36 is the two fixed text runs (18 + 18) before the remaining minutes. Example:
                // visitor "60" and duration 45 highlight characters 38 to 40.
                hintSpanned.setSpan(foregroundColorSpan2, 36 + visitor.length(), 36 + visitor.length() + String.valueOf(duration).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(hintSpanned);
            }
        } else {
            finish();
        }

    }

    @Override
    public void gettouchlistenersuccess(Boolean isTouch) {
        // Drops focus from both fields and hides both clear icons.
        nameEdit.clearFocus();
        nameDeleteView.setVisibility(View.GONE);
        identityNumberEdit.clearFocus();
        identityDeleteView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
