// Stand-in for the ss.union game SDK (not served): client of the vendor's pay-order server (billing stand-in).
package com.ss.union.game.sdk.pay.net;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;

/**
 * No vendor pay server stands behind this client: every request answers on the main thread that
 * nothing can be paid (code 102), so no order is ever created or paid.
 */
public class PayOrderClient {
    public static final int CODE_UNPAID = 102;
    static final String MSG_UNPAID = "pay service unavailable: not paid";

    public static void createOrder(String appId, String openId, String token, String did, String orderJson,
                                   final CreateOrderCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_UNPAID, MSG_UNPAID);
            }
        });
    }

    public static void queryGalaxyPaySupport(String productCode, String subject, long amount,
                                             final LGPayGalaxySupportCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(CODE_UNPAID, MSG_UNPAID);
            }
        });
    }

    public static void payWithGalaxy(String orderJson, final LGPayCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(CODE_UNPAID, MSG_UNPAID);
            }
        });
    }

    public static void queryPaySupport(long totalAmount, final LGPaySupportCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(CODE_UNPAID, MSG_UNPAID);
            }
        });
    }
}
