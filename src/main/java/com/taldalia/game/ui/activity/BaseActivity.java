/*
 * Serves as the common parent for the SDK's screens. On creation it registers the activity in
 * ActivityUtil's shared list, hooks EditttextUtil's touch listener, and puts the window into
 * immersive full screen according to the platform level. Resume and pause keep activityActive in
 * step with the foreground state. onDestroy undoes the registration and dismisses the dialog held
 * by DialogUtils. Subclasses must call through to these super methods, because the shared list and
 * the flag depend on them.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taldalia.game.api.JsBridge;
import com.taldalia.game.listener.TouchListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.edittextutil.EditttextUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.specialhandle.MumuUtils;

public class BaseActivity extends Activity  implements TouchListener {
    private static final String TAG = "LeLanSDK "+BaseActivity.class.getSimpleName();
    /**
     * Set true in onResume and false in onPause, so it tells whether this screen is in the
     * foreground; setActivityActive can change it from outside.
     */
    public boolean activityActive=false;
    /**
     * An instance field, so each activity object counts only its own onCreate and onDestroy calls;
     * within these files its value is only written to the lifecycle logs.
     */
    public int activityNumbers=0;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade pair replaces the default exit transition for
        // this close.
        overridePendingTransition(ResourceUtil.getAnimId(this,"lelangf_fade_in"),ResourceUtil.getAnimId(this,"lelangf_fade_out"));
    }

    public boolean isActivityActive() {
        return activityActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityNumbers++;
        EditttextUtil.setTouchListener(this, this);
        // Adds this activity to the shared list that onDestroy removes it from; onDestroy then
        // reads the size of what remains.
        ActivityUtil.getInstance().addActivity(this);
        // On API 21 and above the bars are made transparent and hidden in sticky immersive mode;
        // on 19 and 20 only the translucent status flag is set, and below 19 nothing changes here.
        if (Build.VERSION.SDK_INT >= 21) {
            //设置状态栏背景色透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            //设置导航栏背景色透明
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            //取消设置window半透明的Flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统UI元素可见性的flag
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else if (Build.VERSION.SDK_INT >= 19) {
            //设置window半透明的Flag
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //隐藏状态栏
        if (Build.VERSION.SDK_INT >= 26){
            // requestWindowFeature must run before any content is set; it runs here inside
            // super.onCreate, before subclasses call setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
            if(Build.VERSION.SDK_INT >= 28){
                // On API 28 and above the layout may extend into a display cutout on the short
                // edges, so full screen content reaches the notch area.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
            // ORs into the current visibility flags instead of replacing them, so the immersive
            // flags set in the API 21 branch are kept.
            int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The first density seen is stored under target_density and never overwritten, since the
        // write happens only while the stored value is empty; the current density is still passed
        // to MumuUtils on every creation.
        if (MumuUtils.isHorizontalBig6(this)){
            String target_density = (String) SharedPreferencesUtils.getParam(this,"target_density","");
            if (TextUtils.isEmpty(target_density)){
                SharedPreferencesUtils.setParam(this,"target_density",String.valueOf(getResources().getDisplayMetrics().density));
            }
            MumuUtils.handleActvitysAdapter(String.valueOf(getResources().getDisplayMetrics().density));
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
        activityActive=false;
        LeLanLog.e(TAG,"ActivityLife onPause " + "activityActive=" + activityActive + "num=" + activityNumbers);
        JsBridge.setCurrentActivityName(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        activityActive=true;
        LeLanLog.e(TAG,"ActivityLife onResume "+ "activityActive="+activityActive+"num=" + activityNumbers);
        // Density is read again on each resume rather than reused from onCreate.
        MumuUtils.handleActvityOnResumeAdapter(this,String.valueOf(getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityNumbers--;
        DialogUtils.getInstance().dismissDialog();
        ActivityUtil.getInstance().removeActivity(this);
        // After removal, the remaining registered activities are logged, and only when at least
        // one is left.
        if (ActivityUtil.getInstance().activitys.size() > 0) {
            LeLanLog.e("打印所有destory："+ActivityUtil.getInstance().activitys.toString());
        }
    }

    public void setActivityActive(boolean activityActive) {
        this.activityActive = activityActive;
    }

    /**
     * Empty handler for the TouchListener callback registered in onCreate; subclasses override it
     * to act on the reported value.
     */
    @Override
    public void gettouchlistenersuccess(Boolean aBoolean) {

    }
}
