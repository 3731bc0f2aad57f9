/*
 * Delegates to SystemUtils; the height is 0 when the platform defines no status_bar_height
 * dimension.
 */
package com.taldalia.game.utils;

import android.content.Context;

/**
 * Status bar height in px; the work is SystemUtils'.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return SystemUtils.getInstance().getStatusBarHeight(context);
    }
}
