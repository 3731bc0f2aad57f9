// Stand-in for the ss.union game SDK (not served): the device's real-name status, kept in preferences.
package com.ss.union.game.sdk.core.realName.status;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

public class RealNameStatusHolder {
    static final String PREFS = "lg_real_name_status";

    public static class RealNameStatus {
        /** True only once a verification was stored for this device. */
        public static boolean isVerified() {
            Context context = GlobalApplicationUtils.getContext();
            return context != null
                    && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("verified", false);
        }

        public static boolean isAdult() {
            Context context = GlobalApplicationUtils.getContext();
            return context != null
                    && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("adult", false);
        }
    }
}
