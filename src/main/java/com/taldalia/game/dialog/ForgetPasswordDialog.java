/*
 * A password-recovery dialog with a phone field, an SMS-code field, a send-code button and a link
 * to the contact-service dialog. onCreate makes the window transparent and untitled, then runs
 * initView, which finds the views and attaches their listeners. The phone text watcher keeps the
 * phone field equal to the trimmed input and shows or hides a clear icon. The send button captures
 * the same trimmed value when tapped. Static accessors give the anonymous listeners access to the
 * instance fields.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class ForgetPasswordDialog extends Dialog {
    public Context context;
    public String phone;
    public String verifyCode;
    public EditText phoneEdit;
    public EditText smsCodeEdit;
    public ImageView clearImage;
    public Button sendCodeButton;
    public TextView serviceText;

    public int countdownSeconds = 60 + 2;
    public boolean sendEnabled = true;
    public boolean counting = false;

    public ForgetPasswordDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature has to run before initView sets the content view, or the window rejects
        // it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public final void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(mInflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_forget_dialog"), null));
        sendCodeButton = findViewById(ResourceUtil.getId(context, "btn_getsmscode"));
        serviceText = findViewById(ResourceUtil.getId(context, "call_service"));
        clearImage = findViewById(ResourceUtil.getId(context, "lelangf_delete_image"));
        phoneEdit = findViewById(ResourceUtil.getId(context, "phone_ed"));
        smsCodeEdit = findViewById(ResourceUtil.getId(context, "smscode_ed"));
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field again instead of using s, and trims it, so whitespace-only
                // input such as three spaces becomes "" and hides the clear icon.
                phone = getPhoneEdit(ForgetPasswordDialog.this).getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    getClearImage(ForgetPasswordDialog.this).setVisibility(View.VISIBLE);
                } else {
                    getClearImage(ForgetPasswordDialog.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which empties phone and hides this
                // icon again.
                getPhoneEdit(ForgetPasswordDialog.this).setText(null);
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the phone value at tap time, trimmed the same way as in the watcher.
                phone = getPhoneEdit(ForgetPasswordDialog.this).getText().toString().trim();
            }
        });
        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact-service dialog on the same host context; this dialog stays
                // open underneath it.
                ContactServiceDialog contactServiceDialog = new ContactServiceDialog(getHostContext(ForgetPasswordDialog.this));
                contactServiceDialog.show();
            }
        });
    }

    public static ImageView getClearImage(ForgetPasswordDialog forgetPasswordDialog) {
        return forgetPasswordDialog.clearImage;
    }

    public static EditText getPhoneEdit(ForgetPasswordDialog forgetPasswordDialog) {
        return forgetPasswordDialog.phoneEdit;
    }

    public static Context getHostContext(ForgetPasswordDialog forgetPasswordDialog) {
        return forgetPasswordDialog.context;
    }

    /**
     * Sets phone and returns the value passed in, so the call can be used inline in an expression.
     */
    public static String setPhone(ForgetPasswordDialog forgetPasswordDialog, String phone) {
        forgetPasswordDialog.phone = phone;
        return phone;
    }

    public static String getPhone(ForgetPasswordDialog forgetPasswordDialog) {
        return forgetPasswordDialog.phone;
    }
}
