/*
 * Converts between dp and px at a context's density, and gets the real screen size through
 * SystemUtils.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px at the context's density (the system density when context is null, as for static fields
 * set up before the SDK has a context), and the screen size in px.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density(context) + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        // Same rounding in reverse: 28 px at density 2.75 is 10.18, plus 0.5 truncates to 10 dp.
        return (int) (pxValue / density(context) + 0.5f);
    }

    public static int getPhoneWidthPixels(Context context) {
        return SystemUtils.getInstance().getScreenWidth(context);
    }

    public static int getPhoneHeightPixels(Context context) {
        return SystemUtils.getInstance().getScreenHeight(context);
    }

    private static float density(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics().density;
    }
}
