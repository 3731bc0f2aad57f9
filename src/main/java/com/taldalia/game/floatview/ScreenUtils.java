/*
 * Static screen width and height in pixels for the float windows, passed straight through to the
 * SystemUtils singleton.
 */
package com.taldalia.game.floatview;

import android.content.Context;

import com.taldalia.game.utils.SystemUtils;

/**
 * Screen size in px for the float windows; the work is SystemUtils'.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return SystemUtils.getInstance().getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return SystemUtils.getInstance().getScreenHeight(context);
    }
}
