// Stand-in for the ss.union game SDK (not served): tells a user without real name that paying needs it.
package com.ss.union.game.sdk.pay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;

/** No real-name service stands behind the tips, so closing them always cancels the pay. */
public class PayTipsForUnnamedFragment {
    public static void show(final PayTipsForUnnamedCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                try {
                    ActivityUtils.init(null);
                    activity = ActivityUtils.getTopActivity();
                } catch (Throwable ignored) {
                    // no application context yet
                }
                if (activity == null || activity.isFinishing()) {
                    callback.onCancel();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage("根据国家规定，未实名用户无法充值，请先完成实名认证")
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callback.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
