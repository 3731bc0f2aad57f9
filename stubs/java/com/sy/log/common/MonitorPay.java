// Stand-in for the vendor-internal logging library com.sy.log (not served by any registry): pay-page timing for the
// monitor reports.
package com.sy.log.common;

public class MonitorPay {

    private static volatile long endPayPage;

    public static void setEndPayPage(long timeMillis) {
        endPayPage = timeMillis;
    }

    /** When the pay page was last left (ms since the epoch), 0 if never. */
    public static long getEndPayPage() {
        return endPayPage;
    }
}
