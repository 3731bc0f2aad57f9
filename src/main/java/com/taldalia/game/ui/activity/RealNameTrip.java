/*
 * Tells an unverified user that verification is needed, either because the trial time is used up
 * or because payment is blocked. The "is_pay" extra picks the text and buttons. Every confirm
 * button leads to RealNameActivity in pay mode, passing on any payment parameters. The back area
 * is hidden and the back key does nothing, so the on-screen buttons are the only way out.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 未实名提示页面
 */

public class RealNameTrip extends BaseActivity {

    public static final String TAG = "RealNameTrip";
    public Context context = this;

    public LinearLayout backLayout;
    public TextView titleView;
    public TextView hintTextView;

    public Button cancelButton, confirmButton, confirmTwoButton;

    /**
     * From the "is_pay" extra in initViews. False shows the trial-time message with a single
     * confirm button; true shows the payment notice with cancel and confirm.
     */
    public boolean isPay = false;
    /**
     * Payment parameters from the "pay_payparams" extra, passed on unchanged to the verification
     * screen when present.
     */
    public LeLanPayParams payParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife RealNameTrip onCreate");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_activity_visitor_bingding"), null);

        // Same orientation rule as the hint screen: API 26 is left unlocked, 1002 locks to
        // landscape and 1001 to portrait.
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

        initViews();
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
    public void gettouchlistenersuccess(Boolean isTouch) {

    }

    public final void initViews() {
        isPay = getIntent().getBooleanExtra("is_pay", false);
        payParams = (LeLanPayParams) getIntent().getSerializableExtra("pay_payparams");
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "title"));
        titleView.setText(getResources().getString(ResourceUtil.getStringId(context, "lelangf_real_name_trips")));
        backLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "goback"));
        backLayout.setVisibility(View.GONE);

        hintTextView = (TextView) findViewById(ResourceUtil.getId(context, "exercise_show"));
        cancelButton = (Button) findViewById(ResourceUtil.getId(context, "real_name_trip_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_CANCELED to whoever started this screen for a result, then
                // closes.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "real_name_trip_confirm"));
        confirmTwoButton = (Button) findViewById(ResourceUtil.getId(context, "real_name_trip_confirm_two"));
        if (!isPay) {
            String string = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
            String hint = "您的游戏体验时长已达" + string + "分钟，登记实名信息后可深度体验。";
            SpannableString hintSpannable = new SpannableString(hint);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#f27048"));
            // The span runs from 10 to 12 plus the minutes length, so it also covers the
            // two-character unit. With "60" it highlights characters 10 to 14.
            hintSpannable.setSpan(foregroundColorSpan2, 10, 12 + string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintTextView.setText(hintSpannable);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            confirmTwoButton.setVisibility(View.VISIBLE);
        } else {
            String string = "根据国家规定，未实名认证的账号不得进行充值，请及时登记实名信息。";
            hintTextView.setText(string);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmTwoButton.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRealNameActivity();
            }
        });
        confirmTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRealNameActivity();
            }
        });

    }

    /**
     * Opens the verification screen in the in-game pay flow; this screen stays open underneath.
     */
    public final void openRealNameActivity() {
        LoginData loginData = LeLanSDK.getInstance().getLoginData();
        // Without login data or its inner data, the click does nothing.
        if (loginData != null && loginData.getData() != null) {
            Intent intent = new Intent(RealNameTrip.this, RealNameActivity.class);
            //游戏内支付提示
            intent.putExtra("openmode", "pay");
            // Marks the target as pay mode, in-game verification and hint display.
            intent.putExtra("is_pay", true);
            intent.putExtra("isGameRealName", true);
            intent.putExtra("is_hint", true);
            if (payParams != null) {
                intent.putExtra("pay_payparams", payParams);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
