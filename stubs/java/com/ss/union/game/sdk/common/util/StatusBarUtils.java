// Stand-in for the ss.union game SDK (not served): status bar height from the platform dimen.
package com.ss.union.game.sdk.common.util;

import android.content.res.Resources;

public class StatusBarUtils {
    public static int getStatusBarHeight() {
        Resources res = GlobalApplicationUtils.getContext() != null
                ? GlobalApplicationUtils.getContext().getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
