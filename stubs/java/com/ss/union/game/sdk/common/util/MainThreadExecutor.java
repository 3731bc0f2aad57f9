// Stand-in for the ss.union game SDK (not served): runs work on the main looper.
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (runnable != null) {
            HANDLER.post(runnable);
        }
    }
}
