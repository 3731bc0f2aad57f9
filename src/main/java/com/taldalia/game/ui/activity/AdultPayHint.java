/*
 * Shows a blocking notice at payment time. It displays the "pay_msg" intent extra followed by a
 * fixed reminder to arrange play time sensibly. The notice closes when the help area is tapped,
 * and the back key is ignored.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 支付时的提示
 */
public class AdultPayHint extends BaseActivity {
    public static final String TAG = "AdultPayHint";

    public Context context = this;
    public LinearLayout helpLayout;
    public TextView exerciseShow;


    /**
     * finish() only schedules the close and does not leave this method. With an empty or missing
     * message the remaining lines still run, and the text is still set.
     */
    public final void initViews() {
        String payMsg = getIntent().getStringExtra("pay_msg"); // 支付提示文字


        exerciseShow = (TextView) findViewById(ResourceUtil.getId(context,
                "exercise_show"));

        helpLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "help_imageview_ll"));
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdultPayHint.this.finish();
            }
        });
        if (TextUtils.isEmpty(payMsg)) {
            AdultPayHint.this.finish();
        }
        exerciseShow.setText(payMsg + "。请合理安排游戏时间，劳逸结合");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife NoGrowUpHint onCreate");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtil.getLayoutId(context, "lelangf_activity_real_name_nogrowup_hint");
        View contentView = inflater.inflate(layoutId, null);

        // The orientation rule matches the other SDK screens: it is skipped on API 26, 1002 means
        // sensor landscape and 1001 means portrait.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
        this.setContentView(contentView);

        // Must run after setContentView, because findViewById searches the content view that was
        // just set.
        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Back is disabled, so tapping the help area is the way to dismiss the notice.
     */
    @Override
    public void onBackPressed() {
        //不能按返回
    }

    @Override
    public void gettouchlistenersuccess(Boolean flag) {

    }
}
