/*
 * A dialog whose single confirm area passes taps on to a callback supplied by the caller. onCreate
 * inflates the layout and wires the tap. The callback is looked up only when the tap happens, so
 * setCallback can come before or after show(). A confirm tap does not dismiss the dialog; the
 * callback has to do that if needed.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldalia.game.utils.ResourceUtil;

public class ExperienceDialog extends Dialog {
    public Context context;
    public ConfirmCallback callback;
    public RelativeLayout confirmLayout;

    public ExperienceDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static ConfirmCallback getCallback(ExperienceDialog dialog) {
        return dialog.callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public final void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(mInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_internal_experience"), null));
        confirmLayout = findViewById(ResourceUtil.getId(context, "confirm_rl"));
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCallback must be called before the user can tap, because the callback is
                // invoked without a null check.
                getCallback(ExperienceDialog.this).onConfirm();
            }
        });
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
