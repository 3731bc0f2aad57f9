/*
 * Shows a non-cancelable progress dialog, posts an ongoing download notification, and drives the
 * bar with a Handler loop that re-posts message 0 every 300 ms. Each tick writes the shared
 * progress counter into the bar and both labels, then increments it, so the display walks from 0
 * to 100 in about 30 seconds. Once the counter passes 100, an alert with an install button
 * appears, and its click closes both dialogs. Removing the window drops any pending ticks.
 */
package com.taldalia.game.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.NotificationUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdklibrary.R;

public class DownloadProgressDialog extends Dialog {

    public static final String TAG = "SystemmaintenancDialog";
    public TextView titleText;
    public TextView sizeText;
    public ProgressBar progressBar;
    public Handler handler;
    public int progress = 0;
    public Activity activity;


    public DownloadProgressDialog(Context context) {
        super(context);
        // The cast requires an Activity, because the window manager, layout inflater and alert
        // builder all use it; any other Context throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The no-title feature is requested before super.onCreate and before initView sets
        // content, since window features cannot be requested after content is added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("HandlerLeak")
    public final void initView() {
        setContentView(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_dialog_update_progress")), null));
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dialog width is three quarters of the display width in pixels, truncated to int; a
        // 1080-pixel screen gives 810.
        lp.width = (int) ((activity.getWindowManager().getDefaultDisplay()).getWidth() * 0.75);
        w.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleText = (TextView) findViewById(ResourceUtil.getId(activity, "tv_progress"));
        sizeText = (TextView) findViewById(ResourceUtil.getId(activity, "size_show"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(activity, "progress_show"));
        Intent notificationIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Tapping the notification relaunches the app's launch activity; FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent with request code 0 for the same intent.
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        new NotificationUtils(activity)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setTicker("1个文件正在下载")
                .setPriority(0)
                .sendNotification(3, "1个文件正在下载", "game.apk", R.drawable.lelangf_logo_icon);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Ticks run while progress is 0 to 100 inclusive, so 101 updates happen; at
                    // 42, for example, the labels read 42% and 42MB/100MB before the counter
                    // becomes 43.
                    if (progress <= 100) {
                        progressBar.setProgress(progress);
                        titleText.setText(progress + "%");
                        sizeText.setText(progress + "MB" + "/" + "100MB");
                        progress++;
                        handler.sendEmptyMessageDelayed(0, 300);
                    } else {
                        // Reached only when progress is 101; the loop stops posting here, so the
                        // alert is built once.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("我下载完了，真棒")
                                .setPositiveButton("去安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        DownloadProgressDialog.this.cancel();
                                        handler=null;
                                    }
                                });
                        builder.show();
                    }
                }

            }
        };

        handler.sendEmptyMessageDelayed(0, 300);

    }

    /**
     * The window goes when the dialog is dismissed or its activity finishes; the loop stops with
     * it, so the completion alert is not shown on a dead activity.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
    }
}
