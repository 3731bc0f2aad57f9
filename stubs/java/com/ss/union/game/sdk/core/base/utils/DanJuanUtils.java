// Stand-in for the ss.union game SDK (not served): detects running inside a virtual app space.
package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

public class DanJuanUtils {
    /** A virtual space runs the app with a data dir that is not its own package's. */
    public static boolean isRunningDanJuanVirtual() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null || context.getApplicationInfo().dataDir == null) {
            return false;
        }
        return !context.getApplicationInfo().dataDir.endsWith(context.getPackageName());
    }
}
