// Stand-in for the ss.union game SDK (not served): screen size and dp conversion.
package com.ss.union.game.sdk.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UIUtils {
    private static DisplayMetrics metrics() {
        return GlobalApplicationUtils.getContext() != null
                ? GlobalApplicationUtils.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2Px(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
