// Stand-in for the ss.union game SDK (not served): the vendor core's init (a plain stand-in service).
package com.ss.union.game.sdk.v.core;

import android.content.Context;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.event.DeviceIdentifiers;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Init needs no server: it keeps the application context, starts tracking activities (the pay
 * pages show on the top one) and answers on the main thread with this device's ids.
 */
public class VGameCore {
    private static volatile boolean initSuccess = false;

    public static void init(final Context context, final LGSdkInitCallback callback) {
        if (context == null) {
            if (callback != null) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitFailed(-1, "context is null");
                    }
                });
            }
            return;
        }
        GlobalApplicationUtils.setContext(context);
        ActivityUtils.init(context);
        initSuccess = true;
        if (callback != null) {
            final Context app = GlobalApplicationUtils.getContext();
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitSuccess(DeviceIdentifiers.getOpenUdid(app), AppLogManager.getInstance().getDid(),
                            AppLogManager.getInstance().getIid(), DeviceIdentifiers.getClientUdid(app));
                }
            });
        }
    }

    public static boolean isSdkInitSuccess() {
        return initSuccess;
    }
}
