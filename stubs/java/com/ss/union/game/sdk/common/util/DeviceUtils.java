// Stand-in for the ss.union game SDK (not served): app label of the host app.
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    public static String getAppName() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable t) {
            return "";
        }
    }
}
