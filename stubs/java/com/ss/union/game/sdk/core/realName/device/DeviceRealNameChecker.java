// Stand-in for the ss.union game SDK (not served): device real-name query.
package com.ss.union.game.sdk.core.realName.device;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.status.RealNameStatusHolder.RealNameStatus;

public class DeviceRealNameChecker {
    /** Answers from the stored device status on the main thread (no real-name server here). */
    public static void check(final LGRealNameCallback callback) {
        if (callback == null) {
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                boolean verified = RealNameStatus.isVerified();
                callback.onSuccess(verified, verified && RealNameStatus.isAdult());
            }
        });
    }
}
