/*
 * Formats a flow step as one log entry for LeLanLog, which drops it while its debug switch is off.
 */
package com.taldalia.game.utils.report;

import com.taldalia.game.utils.log.LeLanLog;

/** Records a step of a loading flow (e.g. one-key login) in the SDK log. */
public class ReportLog {

    private static final String TAG = "ReportLog";

    private ReportLog() {
    }

    /**
     * @param requestId id of the flow run, may be empty
     * @param level     severity, larger is more important
     */
    public static void reportLoadingLog(String requestId, int level, String event, String title, String detail) {
        // For example, level 9, event login, title start and id r1 give "[9] login start (r1)",
        // then a newline, then the detail.
        String line = "[" + level + "] " + event + " " + title
                + (requestId == null || requestId.isEmpty() ? "" : " (" + requestId + ")")
                + "\n" + detail;
        // Level 9 and above go to info; lower levels go to debug.
        if (level >= 9) {
            LeLanLog.i(TAG, line);
        } else {
            LeLanLog.d(TAG, line);
        }
    }
}
