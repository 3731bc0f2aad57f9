// Stand-in for the ss.union game SDK (not served): no-account pay ("momoyu"); a billing stand-in that never completes a pay.
package com.ss.union.game.sdk.v.pay;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.net.PayOrderClient;
import com.ss.union.game.sdk.v.core.VGameCore;

public class VGamePay {

    /** Pays an order without a vendor account. */
    public static class PayNoAccountService {
        /**
         * Answers on the main thread: -204 before VGameCore.init, 103 without an order id, and
         * otherwise 102 (not paid): no pay server stands behind the stand-in.
         */
        public void tryPayNoAccount(final String uuid, final LGPayCallback callback) {
            if (callback == null) {
                return;
            }
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!VGameCore.isSdkInitSuccess()) {
                        callback.onPayResult(-204, "SDK还未初始化完成");
                    } else if (TextUtils.isEmpty(uuid)) {
                        callback.onPayResult(103, "order id is empty");
                    } else {
                        callback.onPayResult(PayOrderClient.CODE_UNPAID, "order " + uuid + " not paid");
                    }
                }
            });
        }
    }

    private static final PayNoAccountService SERVICE = new PayNoAccountService();

    public static PayNoAccountService getPayNoAccountService() {
        return SERVICE;
    }
}
