/*
 * Converts px to dp through Util, and sp to px with the system display metrics.
 */
package com.taldalia.game.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions at the system density: pxToDp is Util.px2dp.
 */
public class ConvertUtils {

    public static int pxToDp(int pxValue) {
        return Util.px2dp(pxValue);
    }

    public static float spToPx(float spValue) {
        // Resources.getSystem() lets this run without any Context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }
}
