/*
 * Shows a non-cancelable update prompt, sized to three quarters of the screen width, with one
 * confirm area. A click hands the dialog itself to the listener from the constructor, which
 * decides what happens next; the dialog does not dismiss itself.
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

import com.taldalia.game.utils.ResourceUtil;

public class UpdateDialog extends Dialog {

    public static final String TAG = "UpdateDialog";
    public RelativeLayout confirmLayout;
    public Activity activity;
    public OnConfirmListener confirmListener;

    public UpdateDialog(Context context, OnConfirmListener confirmListener) {
        super(context);
        // The context must be an Activity, since it supplies the inflater and the window manager
        // used for sizing.
        activity = (Activity) context;
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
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
        setContentView(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getLayoutId(activity, "lelangf_dialog_upadte_hint"), null));
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Truncated to int, so a 1080-pixel-wide display gives 810.
        lp.width = (int) ((activity.getWindowManager().getDefaultDisplay()).getWidth() * 0.75);
        w.setAttributes(lp);
        // With back and outside touches disabled, the confirm area is the only control shown here
        // that acts on the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        confirmLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "confirmrl"));
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm(UpdateDialog.this);
            }
        });
    }
}
