/*
 * Singleton whose startPush only records that push was started and logs it the first time; later
 * calls return at once.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Push start after the channel init succeeded. No push provider ships with this SDK; the game
 * passes its own push token through extendedFunctionInterface(1005, {device_token}).
 */
public class TaldaLiaPush {

    private static volatile TaldaLiaPush instance;
    /**
     * Set by the first startPush and never cleared, so it lasts as long as the singleton.
     */
    private boolean started;

    private TaldaLiaPush() {
    }

    public static TaldaLiaPush getInstance() {
        if (instance == null) {
            synchronized (TaldaLiaPush.class) {
                if (instance == null) {
                    instance = new TaldaLiaPush();
                }
            }
        }
        return instance;
    }

    public void startPush() {
        if (started) {
            return;
        }
        started = true;
        TaldaLiaLog.d("TaldaLiaPush: started (no push provider configured)");
    }
}
