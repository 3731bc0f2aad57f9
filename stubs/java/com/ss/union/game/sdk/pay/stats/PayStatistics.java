// Stand-in for the ss.union game SDK (not served): pay-service statistics, written to the log.
package com.ss.union.game.sdk.pay.stats;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class PayStatistics {
    private static final String TAG = "LGPayStats";
    private static volatile String appName = "";

    public static void setAppName(String name) {
        appName = name == null ? "" : name;
    }

    private static void report(String event) {
        LogUtils.log(TAG, "[" + appName + "] " + event);
    }

    /** Which entry point a pay came through. */
    public static class PayEntry {
        public static void record(boolean fromGame, boolean withSignParams) {
            report("pay entry fromGame=" + fromGame + " signParams=" + withSignParams);
        }
    }

    public static void reportPayStart(boolean noAccount, long totalAmount) {
        report("pay start noAccount=" + noAccount + " amount=" + totalAmount);
    }

    public static void reportPayResult(boolean noAccount, long totalAmount, int code, String msg) {
        report("pay result noAccount=" + noAccount + " amount=" + totalAmount + " code=" + code + " msg=" + msg);
    }

    public static void reportPayError(int code) {
        report("pay error code=" + code);
    }

    public static void reportPayCheck() {
        report("pay params check");
    }

    public static void reportUnnamedTipsShow() {
        report("real-name tips shown");
    }

    public static void reportYoungTipsShow() {
        report("minor tips shown");
    }

    public static void reportOrderCreated(String orderId) {
        report("order created " + orderId);
    }
}
