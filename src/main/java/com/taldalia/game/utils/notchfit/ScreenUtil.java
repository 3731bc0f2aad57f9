/*
 * Stores the activity in a static field on each call, then delegates the measurement, so the
 * stored page is whichever asked last.
 */
package com.taldalia.game.utils.notchfit;

import android.app.Activity;

import com.taldalia.game.utils.NotchSupportUtils;

/**
 * Notch height of a page; the work is NotchSupportUtils'. The last page asked about is kept in
 * mContext, which the notch adapters (AdapterManager) read.
 */
public class ScreenUtil {

    public static Activity mContext;

    /** Notch height in px, 0 without a notch. */
    public static int getNotchHeight(Activity activity) {
        mContext = activity;
        return NotchSupportUtils.notchHeightInScreen(activity);
    }
}
