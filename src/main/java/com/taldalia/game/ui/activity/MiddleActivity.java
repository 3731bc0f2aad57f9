/*
 * Relays a QQ login request. onCreate shows a layout sliding in from the bottom and calls
 * startLogin, which starts LoginUtils.qqLogin when the launching intent's type extra is "login"
 * and otherwise finishes at once. onActivityResult forwards every result to LoginUtils so that
 * login flow can receive its outcome.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MiddleActivity extends BaseActivity {
    public Context context = this;
    public static final String TAG = "QQActivity";
    public String loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = (LayoutInflater) context.getSystemService("layout_inflater");
        View view = factory.inflate(ResourceUtil.getLayoutId(context, "lelangf_middle_activity"), null);
        overridePendingTransition(ResourceUtil.getAnimId(context, "lelangf_push_bottom_in"), 0);
        if (Build.VERSION.SDK_INT != 26)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(view);
        startLogin();
    }

    //开始QQ登录，类型不是"login"时直接关闭
    public final void startLogin() {
        Intent intent = getIntent();
        // A missing extra yields null, which fails the check and closes the activity.
        loginType = intent.getStringExtra("type");
        if ("login".equals(loginType)) {
            LoginUtils.getInstance().qqLogin((Activity) context, "login");
        } else
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after the superclass call, with no filtering by request code.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
