/*
 * Shows a dialog that closes itself a fixed delay after it appears. One constructor also stores
 * login data in a static field, which every instance shares.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.taldalia.game.bean.LoginData;

public class AutoDismissDialog extends Dialog {
    public static final long DISMISS_DELAY_MS = 1500L;
    public static LoginData loginData;

    public AutoDismissDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // new Handler() binds to the calling thread's looper, so show() must run on a thread that
        // has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DISMISS_DELAY_MS);
    }

    public AutoDismissDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public AutoDismissDialog(@NonNull Context context, int themeResId, LoginData data) {
        super(context, themeResId);
        // Overwrites the shared static value for all instances; the other constructors leave it as
        // it was.
        loginData=data;
    }
}
