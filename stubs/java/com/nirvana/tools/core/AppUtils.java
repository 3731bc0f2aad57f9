// Stand-in for com.nirvana.tools.core.AppUtils, shipped inside the Aliyun number-auth SDK (not served by any registry).
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
