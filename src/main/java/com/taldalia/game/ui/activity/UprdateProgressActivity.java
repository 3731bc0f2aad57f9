/*
 * Runs the update-download dialog. It reads the download URL from the launching intent and hands
 * it, with the progress widgets, to the shared DownloadUtils instance. When the download reports
 * success, it shows the update button and starts installing through InstallUtil. A connectivity
 * receiver pauses the shared download when the network drops and resumes it when the network
 * returns. onActivityResult forwards results to the current InstallUtil, and onDestroy unregisters
 * the receiver and clears notification 3.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.NotificationUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class UprdateProgressActivity extends BaseActivity {

    public static final String TAG = "UprdateProgressActivity";

    public ProgressBar progressBar;
    public TextView progressText;
    public TextView sizeText;
    public NotificationUtils notificationUtils;
    public InstallUtil installUtil;
    public TextView downloadText;

    public String updateUrl;
    public TextView cancelText;
    public TextView stateText;
    public TextView updateText;

    public IntentFilter networkFilter;
    public NetworkChangeRecever networkReceiver;
    /**
     * Starts false, so the first connected broadcast calls continues(). It goes back to false
     * whenever the network is lost, so resume fires once per recovery.
     */
    public boolean networkAvailable = false;


    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name is first mapped by LayoutUtils.transGoldLayoutName, then resolved to a
        // layout id by name through ResourceUtil.
        View view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_update_progress")), null);

        // No orientation is requested on API 26. On other versions, any screen_orientation value
        // other than the two handled leaves the orientation unchanged.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
            // 1002: 横屏, 1001: 竖屏
            if(LeLanConfig.screen_orientation == 1002){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if(LeLanConfig.screen_orientation==1001){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(view);

        initViews();
    }

    @SuppressLint("HandlerLeak")
    public final void initViews() {

        // Null when the extra is missing; the empty check below covers both null and "".
        updateUrl = getIntent().getStringExtra("update_url");
        progressText = (TextView) findViewById(ResourceUtil.getId(context, "tv_progress"));
        sizeText = (TextView) findViewById(ResourceUtil.getId(context, "size_show"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(context, "progress_show"));
        downloadText = (TextView) findViewById(ResourceUtil.getId(context, "tv_down_show"));
        cancelText = (TextView) findViewById(ResourceUtil.getId(context, "tv_cancel"));
        updateText = (TextView) findViewById(ResourceUtil.getId(context, "tv_update"));

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing does not end the flow: newLogin(false) is called right after the
                // dialog closes.
                finish();
                LeLanSDK.getInstance().newLogin(false);
            }
        });

        // Local final copy captured by the listeners below, so the file name handed to InstallUtil
        // always comes from the URL read here.
        final String url = updateUrl;
        LeLanLog.e("更新url:"+url);

        stateText = (TextView) findViewById(ResourceUtil.getId(context, "tv_state_show"));

        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(notificationUtils !=null){
                    notificationUtils.cleanNotification(3);
                }
                // Disabled before installing so repeated taps don't start several installs at
                // once.
                updateText.setClickable(false);

                // A new InstallUtil replaces the previous one, so onActivityResult always forwards
                // to the most recent install attempt.
                installUtil = new InstallUtil(UprdateProgressActivity.this, DownloadUtils.getInstance().getFileName(url));
                installUtil.install(updateText);
            }
        });

        // With no URL the activity toasts and finishes without downloading or registering a
        // receiver, so networkReceiver stays null and onDestroy skips unregistering.
        if(TextUtils.isEmpty(url)){
            ToastUtil.showInfo(context,"更新失败，没有获取到更新url");
            finish();
        }else {
            DownloadUtils.getInstance().play(UprdateProgressActivity.this, url, progressBar, sizeText, progressText, downloadText,
                new DownloadUtils.DownloadListener() {
                    @Override
                    public void downStop() {

                    }

                    @Override
                    public void downSuccess() {

                        // runOnUiThread makes the view changes run on the main thread, whatever
                        // thread DownloadUtils calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                updateText.setVisibility(View.VISIBLE);
                                stateText.setVisibility(View.GONE);
                                // is_force == 1 hides cancel, leaving install as the only way
                                // forward, because back presses are ignored. Any other value shows
                                // cancel.
                                if(LeLanSDK.getInstance().getUpdateData().getData().getIs_force()==1){
                                    cancelText.setVisibility(View.GONE);
                                }else{
                                    cancelText.setVisibility(View.VISIBLE);
                                }

                                if (notificationUtils != null) {
                                    notificationUtils.cleanNotification(3);
                                }
                                // Installation starts automatically after download, by the same
                                // path as tapping the update button.
                                installUtil = new InstallUtil(UprdateProgressActivity.this, DownloadUtils.getInstance().getFileName(url));
                                installUtil.install(updateText);

                            }
                        });
                    }
                }
            );

            // 注册网络状态监听广播
            networkFilter = new IntentFilter();
            // Same action string as ConnectivityManager.CONNECTIVITY_ACTION.
            networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeRecever();
            registerReceiver(networkReceiver,networkFilter);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (notificationUtils != null) {
            notificationUtils.cleanNotification(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null until an install has been started, so earlier results are only passed to
        // super.
        if (installUtil != null) {
            installUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 判断当前手机网络是否可用
     * @param context 上下文
     * @return Boolean
     *
     * 需要权限：<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"></uses-permission>
     */
    public boolean isNetworkConnected(Context context) {
        // Returns true only when the context, the ConnectivityManager and the active NetworkInfo
        // all exist and the network is both connected and available. Any missing piece yields
        // false.
        boolean result = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    result = networkInfo.isAvailable();
                }
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        /*不能点返回*/
    }

    /**
     * 监听网络状态
     */
    public class NetworkChangeRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LeLanLog.e("网络连接是否可用" + isNetworkConnected(UprdateProgressActivity.this));
            // Example: for a lost, connected, connected sequence, the first broadcast pauses and
            // sets the flag false. The second sees the flag false, sets it true and resumes. The
            // third finds the flag true and does nothing.
            if (!isNetworkConnected(UprdateProgressActivity.this)) {
                networkAvailable = false;
                DownloadUtils.getInstance().pause();
                LeLanLog.e("网络连接错误");
            } else if (!networkAvailable) {
                networkAvailable = true;
                DownloadUtils.getInstance().continues();
                LeLanLog.e("网络连接正常");
            }
        }
    }
}
