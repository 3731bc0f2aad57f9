// Stand-in for the ss.union game SDK (not served): tells a minor that the pay limit was reached.
package com.ss.union.game.sdk.pay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

public class PayTipsForYoungFragment {
    public static void show(final PayTipsForYoungCallback callback) {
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
                    callback.onClose();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage("根据国家规定，未成年人充值受到限制")
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callback.onClose();
                            }
                        })
                        .show();
            }
        });
    }
}
