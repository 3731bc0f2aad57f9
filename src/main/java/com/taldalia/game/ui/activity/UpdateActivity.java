/*
 * Shows an update prompt built from the "update_content", "update_url" and "isForce" extras.
 * onCreate inflates the layout named through transGoldLayoutName, applies the configured
 * orientation and calls initView. initView closes at once if the content or the URL is missing.
 * The update button opens UprdateProgressActivity with the URL when a network is available. The
 * "next time" link, shown only for optional updates, closes the page and calls
 * LeLanSDK.newLogin(false). The back key does nothing, so a forced update leaves only the update
 * button.
 */
package com.taldalia.game.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

/** 
* 升级页面
*/
public class UpdateActivity extends BaseActivity {

    public static final String TAG = "UpdateActivity";

    public Context context = this;
    public TextView contentView;
    public TextView updateButton;
    public TextView nextTimeView;
    public String updateContent;
    public String updateUrl;
    //页面数据
    public boolean isForce;

    /**
     * Static accessor for the URL read in initView; it is null before initView runs.
     */
    public static String getUpdateUrl(UpdateActivity activity) {
        return activity.updateUrl;
    }

    public static Context getContext(UpdateActivity activity) {
        return activity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View updateView = inflater.inflate(ResourceUtil.getLayoutId
                        (context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_update")),
                null);

        //设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int screen_orientation = LeLanConfig.screen_orientation;
            if (screen_orientation == 1002) {
                // 横屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(updateView);
        initView();
    }
    public final void initView(){

        updateContent = getIntent().getStringExtra("update_content");
        updateUrl = getIntent().getStringExtra("update_url");
        // Both extras are required. For example, a URL with empty content finishes the page before
        // any view is wired, and the return stops the rest from running after finish.
        if(TextUtils.isEmpty(updateContent) ||TextUtils.isEmpty(updateUrl)){
            finish();
            return;
        }
        // A missing flag counts as an optional update, which shows the "next time" link.
        isForce = getIntent().getBooleanExtra("isForce", false);
        updateButton = (TextView) findViewById(ResourceUtil.getId(context, "right_now_update"));

        updateButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        // getActiveNetworkInfo returns null when there is no active network. The
                        // URL is only passed on when a network is up; otherwise a toast asks the
                        // user to retry and the prompt stays open.
                        if (activeNetInfo != null && activeNetInfo.isAvailable()) {

                            Intent i = new Intent(UpdateActivity.this,UprdateProgressActivity.class);
                            i.putExtra("update_url", updateUrl);
                            startActivity(i);
                            // Finishing removes the prompt from the back stack, so leaving the
                            // progress page does not return here.
                            finish();
                        }else {
                            ToastUtil.showInfo(context, "网络连接错误，请重新尝试");
                            return;
                        }
                    }
                });
        contentView = (TextView) findViewById(ResourceUtil.getId(context, "update_content"));
        contentView.setText(updateContent);

        nextTimeView = (TextView) findViewById(ResourceUtil.getId(context, "nextTime"));
        //对检查版本进行显示隐藏操作
        if(!isForce){
            nextTimeView.setVisibility(View.VISIBLE);
        }else{
            nextTimeView.setVisibility(View.GONE);
        }
        nextTimeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        //跳转到主登录界面
                        LeLanSDK.getInstance().newLogin(false);
                    }
                });

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * Opens the URL through a chooser titled for picking a browser. resolveActivity returns null
     * when no app can view the URL; in that case a toast is shown instead of starting the chooser,
     * which avoids an ActivityNotFoundException. The second resolveActivity call is used only to
     * log the matching class name.
     */
    public static void openBrowser(Context context, String targetUrl) {
        Intent browser = new Intent();
        browser.setAction(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(targetUrl));
        if (browser.resolveActivity(context.getPackageManager()) != null) {
            ComponentName componentName = browser.resolveActivity(context.getPackageManager());
            LeLanLog.d("componentName = " +componentName.getClassName());
            context.startActivity(Intent.createChooser(browser, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }

    }

}
