/*
 * Asks the user to confirm or decline and reports the choice to a
 * FloatWindowPermission.OnConfirmResult callback given at construction. onCreate prepares a
 * transparent, untitled window, then initView inflates the layout and wires the two areas. Each
 * area dismisses the dialog and then calls the callback with true or false. The back key and
 * outside taps keep the default Dialog behaviour, so they close the dialog without this class
 * calling the callback.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.taldalia.game.utils.FloatWindowPermission;
import com.taldalia.game.utils.ResourceUtil;

public class RequestPermissionDialog extends Dialog {
    public Context context;
    public RelativeLayout confirmLayout;
    public RelativeLayout cancelLayout;
    public FloatWindowPermission.OnConfirmResult callback;

    public RequestPermissionDialog(Context context, FloatWindowPermission.OnConfirmResult callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Static accessor that lets the anonymous listeners reach the callback field.
     */
    public static FloatWindowPermission.OnConfirmResult getCallback(RequestPermissionDialog requestPermissionDialog) {
        return requestPermissionDialog.callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature has to precede the setContentView inside initView, or the window rejects
        // it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public final void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(mInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_request_permission"), null));
        confirmLayout = findViewById(ResourceUtil.getId(context, "floataccredit_toset"));
        cancelLayout = findViewById(ResourceUtil.getId(context, "floataccredit_cancel"));

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so the dialog is already closing when the callback receives
                // true.
                dismiss();
                // The callback is used without a null check, so the constructor must receive a
                // non-null callback.
                getCallback(RequestPermissionDialog.this).confirmResult(true);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining is reported as false through the same callback, after the same
                // dismiss.
                getCallback(RequestPermissionDialog.this).confirmResult(false);
            }
        });

    }

}
