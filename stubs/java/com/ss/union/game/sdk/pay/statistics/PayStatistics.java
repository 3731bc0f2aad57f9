// Stand-in for the ss.union game SDK (not served): pay-page statistics, written to the log.
package com.ss.union.game.sdk.pay.statistics;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class PayStatistics {
    private static final String TAG = "LGPayStats";

    public static void reportShow() {
        LogUtils.log(TAG, "pay page shown");
    }

    public static void reportUserCancel() {
        LogUtils.log(TAG, "pay cancelled by user");
    }

    public static void reportCancel(String msg, int code) {
        LogUtils.log(TAG, "pay cancelled code=" + code + " msg=" + msg);
    }

    public static void reportResult(String result, int code) {
        LogUtils.log(TAG, "pay result " + result + " code=" + code);
    }
}
