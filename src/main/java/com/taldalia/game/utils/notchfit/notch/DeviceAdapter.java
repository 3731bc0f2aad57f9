/*
 * Abstract notch queries, with a factory that chooses an implementation by manufacturer string.
 * CutoutAdapter looks up AdapterManager's current activity on every call, so its answers follow
 * that window's insets at call time. All of its answers are zero or false until the decor view is
 * attached.
 */
package com.taldalia.game.utils.notchfit.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch facts of the device. Create() picks the vendor adapter (Nubia) or, elsewhere, the one that
 * reads the system DisplayCutout (Android P and later).
 */
public abstract class DeviceAdapter {

    public static DeviceAdapter Create() {
        // A null manufacturer becomes empty, and lowercasing makes the match case-insensitive, so
        // "NUBIA" matches too.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("nubia")) {
            return new NubiaAdapter();
        }
        return new CutoutAdapter();
    }

    public abstract int getNotchHeigth();

    public abstract boolean isHideNotch();

    public abstract boolean isSupportNotch();

    /**
     * Android P+ DisplayCutout of AdapterManager's activity window; no notch before P or before the
     * window is attached.
     */
    static class CutoutAdapter extends DeviceAdapter {

        private DisplayCutout cutout() {
            if (!AdapterManager.isAndroidP()) {
                return null;
            }
            Activity activity = AdapterManager.getActivity();
            if (activity == null || activity.getWindow() == null) {
                return null;
            }
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // getRootWindowInsets is null until the decor view is attached to a window.
            return insets == null ? null : insets.getDisplayCutout();
        }

        @Override
        public int getNotchHeigth() {
            DisplayCutout cutout = cutout();
            if (cutout == null) {
                return 0;
            }
            // The largest of the four safe insets is taken, so a side notch in landscape counts
            // like a top one. Insets of top 0, left 120, right 0 and bottom 0 give 120.
            return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                    Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
        }

        /**
         * The notch is hidden when the device has one but the window is not given its area.
         */
        @Override
        public boolean isHideNotch() {
            return isSupportNotch() && getNotchHeigth() == 0;
        }

        @Override
        public boolean isSupportNotch() {
            DisplayCutout cutout = cutout();
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        }
    }
}
