// Stand-in for the ss.union game SDK (not served): lets the user choose coin pay or the other pay ways.
package com.ss.union.game.sdk.pay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

public class GalaxyPayFragment {
    /** A choice dialog on the top activity; cancelling it (or no activity) reports 104. */
    public static void show(String orderJson, final int monetaryBalance, final int monetaryAmount,
                            final LGPayCallback payCallback, final CheckoutPayModeCallBack modeCallBack) {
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
                    payCallback.onPayResult(104, "no page to choose a pay mode");
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("小鱼币支付")
                        .setMessage("余额 " + monetaryBalance + "，需支付 " + monetaryAmount)
                        .setPositiveButton("小鱼币支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                modeCallBack.onCheckoutGalaxyPayMode();
                            }
                        })
                        .setNegativeButton("其他支付方式", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                modeCallBack.onCheckoutNativePayMode();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                payCallback.onPayResult(104, "user cancelled");
                            }
                        })
                        .show();
            }
        });
    }
}
