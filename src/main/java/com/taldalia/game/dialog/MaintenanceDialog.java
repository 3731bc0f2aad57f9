/*
 * Shows a maintenance notice whose text comes from the SDK init info: the brief when the init
 * result is true, otherwise a localized network-error string. The close area and the back key both
 * report to the exit listener. That listener must be set through setmOnExitDialogListener before
 * the dialog can be closed either way, because neither path checks it for null.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

public class MaintenanceDialog extends Dialog {

    public static final String TAG = "SystemmaintenancDialog";
    public String maintainBrief;
    public TextView timeText;
    public Boolean isResult;
    public RelativeLayout closeLayout;
    public OnExitListener exitListener;
    public Activity activity;

    public MaintenanceDialog(Context context) {
        super(context);
        // Requires an Activity context; the cast fails for anything else.
        activity = (Activity) context;
    }

    public interface OnExitListener {
        void onExit();
    }

    @Override
    public void onBackPressed() {
        // The default back handling cancels the dialog first, and then the listener is told, so
        // the caller can leave.
        super.onBackPressed();
        exitListener.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     // 让背景全透明
        //requestWindowFeature方法要放在setContentView方法之前不然会报AndroidRuntime: FATAL EXCEPTION: main
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    public final void initView() {
        setContentView(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(this.activity, "lelangf_system_maintain_activity"), null));
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 80% of the display width, truncated to int; a 1080-pixel screen gives 864.
        lp.width = (int) ((activity.getWindowManager().getDefaultDisplay()).getWidth() * 0.8);
        w.setAttributes(lp);
        timeText = (TextView) findViewById(ResourceUtil.getId(activity, "vindicate_time"));
        closeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "system_closerl"));

        // The init info is read when the dialog is created, so the text reflects whatever the SDK
        // holds at that moment.
        isResult = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (isResult) {
            maintainBrief = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
            timeText.setText(maintainBrief);
        } else {
            timeText.setText(LanguageUtil.showString(activity, "lelangf_net_error"));
        }

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss the dialog itself; closing is left to the listener.
                exitListener.onExit();
            }
        });

    }

    public void setmOnExitDialogListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }
}
