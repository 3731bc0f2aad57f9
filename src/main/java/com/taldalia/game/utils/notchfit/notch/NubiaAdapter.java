/*
 * Notch adapter that reports a notch only on models whose name contains NX606J, gives its height
 * as the status bar height, and decides whether the notch is hidden by comparing the usable and
 * real screen sizes.
 */
package com.taldalia.game.utils.notchfit.notch;

import android.graphics.Point;
import android.os.Build;

public class NubiaAdapter extends DeviceAdapter
{
    @Override
    public int getNotchHeigth()
    {
        // Unsupported models report zero height.
        if (!this.isSupportNotch())
        {
            return 0;
        }

        return DeviceUtility.getStatusBarHeight();
    }

    @Override
    public boolean isHideNotch()
    {
        // The notch is hidden when the usable display is one status bar shorter than the real screen
        Point displaySize = DeviceUtility.getScreenSize();
        Point realDisplaySize = DeviceUtility.getScreenShotSize();
        // Takes the longer side of each size, so the comparison works in both portrait and
        // landscape.
        int displayHeight = displaySize.x > displaySize.y ? displaySize.x : displaySize.y;
        int realHeight = realDisplaySize.x > realDisplaySize.y ? realDisplaySize.x : realDisplaySize.y;

        int statusBarHeight = DeviceUtility.getStatusBarHeight();

        int diff = realHeight - displayHeight;
        // Allows one pixel either way: with a 72 px status bar, a gap of 71, 72 or 73 px counts as
        // hidden.
        if (diff == statusBarHeight || diff == (statusBarHeight + 1) || diff == (statusBarHeight - 1))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isSupportNotch()
    {
        return Build.MODEL.contains("NX606J");
    }
}
