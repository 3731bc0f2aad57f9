/*
 * A full-screen loading screen shown while a server is deployed, driven entirely through static
 * methods. start launches it, and onCreate stores its hint label in the static hintView.
 * showDeployProgress rewrites that label with a seconds count on the SDK activity's UI thread, and
 * finishDialog closes the screen through ActivityUtil.
 */
package com.taldalia.game.ui.activity.ecology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;

public class DialogActivity extends BaseActivity {
    public static final String TAG = "DialogActivity";
    /**
     * Static, so the static helpers can reach the label; it is set in each onCreate and never
     * reset in this class.
     */
    public static TextView hintView;
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_loading_server_dialog"));
        hintView = (TextView) findViewById(ResourceUtil.getId(this, "server_hint"));
    }

    /**
     * Back presses do nothing, so the user cannot dismiss the screen with the back key.
     */
    @Override
    public void onBackPressed() {

    }

    public static void start(Activity context) {
        Intent start = new Intent(context, DialogActivity.class);
        context.startActivity(start);
    }


    public static void finishDialog() {
        ActivityUtil.getInstance().finishActivity(DialogActivity.class);
    }

    public static TextView getHintView() {
        return hintView;
    }

    /**
     * 加载进度
     */
    public static void showDeployProgress(final int seconds) {
        // Returns silently until onCreate has run, or when the SDK has no context activity.
        if (null == hintView || null == LeLanSDK.getInstance().getContext()) {
            return;
        }
        LeLanSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getHintView().setText(("部署服务器中…" + seconds + "s"));

            }
        });

    }
}
