// Stand-in for the ss.union game SDK (not served): short toasts on the main thread.
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void toast(final String msg) {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
