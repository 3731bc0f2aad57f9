/*
 * Shows a customer-service contact number taken from the SDK's init info and lets the user copy it
 * to the clipboard. onCreate makes the window transparent and untitled, then initView inflates the
 * layout, wires the cancel and copy buttons and fills in the text. When init did not succeed or
 * the number is empty, the text keeps the layout's default and a server-error toast appears, but
 * the dialog still opens.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

public class ContactServiceDialog extends Dialog {
    public Context context;
    public TextView cancelButton;
    public TextView copyButton;
    public TextView contentText;

    public Boolean result;
    public String qqNumber;

    public ContactServiceDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before initView, because requestFeature is rejected once content
        // has been set.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public final void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(mInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_contact_service"), null));
        contentText = findViewById(ResourceUtil.getId(context, "confirm_content_text"));
        copyButton = findViewById(ResourceUtil.getId(context, "confirmtextview"));
        cancelButton = findViewById(ResourceUtil.getId(context, "canceltextview"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The number is read only after a successful init; otherwise qqNumber is set to null so
        // the empty check below takes the toast branch.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            qqNumber = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber();
        } else {
            qqNumber = null;
        }
        if (!TextUtils.isEmpty(qqNumber)) {
            // The contact prompt is built by appending the number directly to a fixed prefix.
            contentText.setText("请联系企业客服QQ:" + qqNumber);
        } else {
            String text = context.getString(ResourceUtil.getStringId(context, "lelangf_server_exception_over"));
            ToastUtil.showInfo(context, text);
        }
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is read again from init info at click time rather than taken
                // from the qqNumber field. The toast and the dismiss follow the copy.
                ClipboardManager cm = (ClipboardManager) getHostContext(ContactServiceDialog.this).getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String content = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber();
                myClip = ClipData.newPlainText("Label", content);
                cm.setPrimaryClip(myClip);
                ToastUtil.showInfo(getHostContext(ContactServiceDialog.this), "已复制企业客服QQ~");
                dismiss();
            }
        });
    }

    /**
     * Static accessor that lets the anonymous listeners reach the host context.
     */
    public static Context getHostContext(ContactServiceDialog contactServiceDialog) {
        return contactServiceDialog.context;
    }
}
