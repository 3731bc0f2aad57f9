/*
 * Warning dialog that offers two choices and ignores the back key. The negative button finishes
 * every activity tracked by ActivityUtil, then after 500 ms calls LeLanSDK's onSwitch with the
 * SDK's stored context. The positive button closes only this dialog.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;

/**
 * @Description  警告弹窗
 */
public class WarningActivity extends BaseActivity {
    public static final String TAG = "DialogActivity";
    public TextView positiveButton;
    public TextView negativeButton;
    public Context context = this;

    public final void initViews(){
        negativeButton = (TextView) findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.getInstance().finishAllActivity();
                // 切换账号
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the SDK holds no context, the delayed step does nothing, leaving all
                        // activities finished without calling onSwitch.
                        if (LeLanSDK.getInstance().getContext() != null) {
                            LeLanSDK.getInstance().onSwitch(LeLanSDK.getInstance().getContext());
                        }
                    }
                }, 500);
            }
        });
        positiveButton = (TextView) findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        // Finishes only this activity; the screens beneath it stay open.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_ecology_dialog_warning"));
        initViews();
    }

    @Override
    public void onBackPressed() {
        // 禁用back键
    }
}
