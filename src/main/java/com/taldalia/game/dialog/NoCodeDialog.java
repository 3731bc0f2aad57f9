/*
 * Shows a short text and closes when its confirm area is tapped. The text is a brief from the
 * SDK's init info, or a network-error string when init did not succeed. onCreate prepares a
 * transparent, untitled window before initView sets the content.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;

public class NoCodeDialog extends Dialog {
    public Context context;
    public TextView messageText;
    public RelativeLayout confirmLayout;

    public String content;
    public Boolean result;

    public NoCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public final void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(mInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_contant_us"), null));
        messageText = findViewById(ResourceUtil.getId(context, "codenotreceived_text"));
        confirmLayout = findViewById(ResourceUtil.getId(context, "codenotreceived_confirm_rl"));
        // The brief is read only after a successful init; otherwise the net-error string resource
        // is shown in its place.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            content = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNoCodeBrief();
        } else {
            content = context.getString(ResourceUtil.getStringId(context,"lelangf_net_error"));
        }
        messageText.setText(content);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm area only dismisses; it reports nothing back to the caller.
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before initView because requestFeature is rejected once content
        // has been set.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
    }
}
