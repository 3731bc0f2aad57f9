/*
 * Static helpers that read display and status bar sizes through AdapterManager's current activity,
 * falling back to system resources when there is none.
 */
package com.taldalia.game.utils.notchfit.notch;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

/**
 * Screen facts for the notch adapters, read from AdapterManager's activity.
 */
public class DeviceUtility {

    /**
     * Status bar height in px from the system dimen; 0 when absent.
     */
    public static int getStatusBarHeight() {
        Activity activity = AdapterManager.getActivity();
        // Resources.getSystem holds the framework's resources, so the android dimen can still be
        // looked up without an activity.
        Resources res = activity != null ? activity.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which makes the result 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Size of the area the app may use (without system decorations).
     */
    public static Point getScreenSize() {
        Point point = new Point();
        Display display = display();
        if (display != null) {
            // getSize leaves out areas such as the navigation bar, so it can be smaller than
            // getRealSize below. Without a display, both methods fall back to the same system
            // metrics.
            display.getSize(point);
        } else {
            point.set(Resources.getSystem().getDisplayMetrics().widthPixels,
                    Resources.getSystem().getDisplayMetrics().heightPixels);
        }
        return point;
    }

    /**
     * Full physical size of the screen, as a screenshot has it.
     */
    public static Point getScreenShotSize() {
        Point point = new Point();
        Display display = display();
        if (display != null) {
            display.getRealSize(point);
        } else {
            point.set(Resources.getSystem().getDisplayMetrics().widthPixels,
                    Resources.getSystem().getDisplayMetrics().heightPixels);
        }
        return point;
    }

    private static Display display() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null || activity.getWindowManager() == null) {
            return null;
        }
        // The default display of the activity's window manager is the one its window is shown on.
        return activity.getWindowManager().getDefaultDisplay();
    }
}
