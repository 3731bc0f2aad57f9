// Stand-in for the ss.union game SDK (not served): detail view of one behaviour-check error.
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.LogEntry;

public class BCLogDetailFragment {
    /** Shows the error's type, code, detail and trace in a dialog on the top activity. */
    public static void show(final LogEntry.ErrorInfo error, final String id, final LogEntry.LogLevel level) {
        if (error == null) {
            return;
        }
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
                    return;
                }
                String title = level + " " + (error.type == null ? "" : error.type.typeName) + " " + error.code;
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(error.detail + (error.trace == null ? "" : "\n\n" + error.trace) + "\n\nid: " + id)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
