/*
 * Answers screen-size, system-bar and foreground questions from one eagerly created singleton.
 * Sizes come from realMetrics, which prefers the WindowManager's real display size and falls back
 * to resource metrics. Bar heights come from dimen, which looks up platform dimensions by name and
 * returns 0 when one is missing.
 */
package com.taldalia.game.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

/**
 * Screen and bar sizes for the float ball, and whether the app is in the foreground. A null
 * Context falls back to the system resources.
 */
public class SystemUtils {

    private static final SystemUtils instance = new SystemUtils();

    private SystemUtils() {
    }

    public static SystemUtils getInstance() {
        return instance;
    }

    /** Full screen width in px, bars included. */
    public int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** Full screen height in px, bars included. */
    public int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public int getStatusBarHeight(Context context) {
        return dimen(resources(context), "status_bar_height");
    }

    /** 0 when the device shows no navigation bar. */
    public int getNavigationBarHeight(Context context) {
        Resources res = resources(context);
        // When the platform bool is absent (id 0), the check is skipped and the height lookup
        // still runs.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        return dimen(res, "navigation_bar_height");
    }

    /** Whether this app's process is the one the user sees. */
    public boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager or process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package is checked; the app's other
            // processes are ignored.
            if (packageName.equals(process.processName)) {
                // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible reads false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static DisplayMetrics realMetrics(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics covers the whole display, including the area under the status and
                // navigation bars.
                wm.getDefaultDisplay().getRealMetrics(dm);
                return dm;
            }
        }
        // Without a context or WindowManager, the resource metrics are used instead of the real
        // display size.
        return resources(context).getDisplayMetrics();
    }

    private static Resources resources(Context context) {
        return context == null ? Resources.getSystem() : context.getResources();
    }

    private static int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // An id of 0 means the platform has no such resource, and 0 px is returned rather than an
        // exception thrown.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
