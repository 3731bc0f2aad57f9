/*
 * Installs, once per process, a default uncaught-exception handler. It writes the stack trace to
 * logcat and through LogUtils, then passes the crash to whichever handler was installed before.
 */
package com.taldalia.sdk.log;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash monitor, started at Application attach: an uncaught exception is written to the collected
 * log before the previous handler (normally the platform's) ends the process.
 */
public class MonitorLog {

    private static final String TAG = "TaldaLia_Monitor";
    /**
     * Read and set inside the synchronized method, so a second call never wraps the handler a
     * second time.
     */
    private static boolean installed;

    public static synchronized void onAppAttach(Context base) {
        if (installed) {
            return;
        }
        installed = true;
        // Must be read before the new handler is set; reading it afterwards would return this
        // handler, and the chain would call itself.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Catches Throwable, so even an Error raised while formatting the trace still lets
                // the crash reach the earlier handler.
                try {
                    StringWriter sw = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(sw));
                    Log.e(TAG, "crash in " + thread.getName() + ": " + sw);
                    LogUtils.getInstance().writeLog(LogUtils.LogLevel.Error, TAG, "crash in " + thread.getName() + ": " + sw);
                } catch (Throwable ignored) {
                    // the crash itself must still reach the previous handler
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        Log.d(TAG, "crash monitor on");
    }
}
