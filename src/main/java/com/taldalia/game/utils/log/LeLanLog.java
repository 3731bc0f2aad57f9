/*
 * Routes all SDK logging through one fixed Android log tag and drops every message while the
 * volatile debug flag is off. The singleton instance exists only for showLog's tap counter, whose
 * fields are guarded by that synchronized method. Once the flag is on, nothing in this class turns
 * it off again.
 */
package com.taldalia.game.utils.log;

import android.os.SystemClock;
import android.util.Log;

import com.taldalia.game.config2.BuildConstants;

/**
 * The SDK's logger: android.util.Log under one tag, written only while the debug switch is on.
 * The switch starts at BuildConstants.DEBUG; showLog (tapping the user icon on the login page)
 * turns it on after TAPS_TO_ENABLE quick taps.
 */
public class LeLanLog {

    private static final String TAG = "LeLanSDK";
    private static final int TAPS_TO_ENABLE = 5;
    private static final long TAP_WINDOW_MS = 3000;

    private static volatile boolean debug = BuildConstants.DEBUG;
    private static final LeLanLog instance = new LeLanLog();

    private int taps;
    private long firstTapAt;

    private LeLanLog() {
    }

    public static LeLanLog getInstance() {
        return instance;
    }

    /** Counts a tap; TAPS_TO_ENABLE taps within TAP_WINDOW_MS turn the debug log on. */
    public synchronized void showLog() {
        if (debug) {
            return;
        }
        // elapsedRealtime keeps counting during sleep and is not moved by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // A fresh count starts at the first tap, or when more than TAP_WINDOW_MS has passed since
        // the first tap of the run. Taps at 0, 500, 1000, 1500 and 2000 ms reach 5 and enable
        // logging, but a fifth tap at 3200 ms restarts the count at 1.
        if (taps == 0 || now - firstTapAt > TAP_WINDOW_MS) {
            taps = 0;
            firstTapAt = now;
        }
        if (++taps >= TAPS_TO_ENABLE) {
            taps = 0;
            debug = true;
            Log.i(TAG, "debug log on");
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(TAG, line(tag, msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(TAG, line(tag, msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(TAG, line(tag, msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(TAG, line(tag, msg));
        }
    }

    /** The fixed tag stays the Log tag; a caller's own tag goes in front of the message. */
    private static String line(String tag, String msg) {
        String text = String.valueOf(msg);
        return TAG.equals(tag) || tag == null ? text : tag + ": " + text;
    }
}
