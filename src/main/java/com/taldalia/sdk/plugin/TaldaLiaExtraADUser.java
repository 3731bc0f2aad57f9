/*
 * Lazily created singleton that logs each ad-attribution call and forwards its code and JSON
 * unchanged to the EventHandler singleton. It keeps no state between calls and does not check the
 * code, so whatever the caller passes is dispatched under that code.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Hands ad-attribution data to the ad-report plugins. Codes: 20001 a role event (the game's
 * extEventFunc JSON), 20002 an order about to be paid {eventType: "sdkPay", serverID, ...}. They go
 * out as EventHandler events of the same code, with the JSON as strParams.
 */
public class TaldaLiaExtraADUser {

    private static volatile TaldaLiaExtraADUser instance;

    private TaldaLiaExtraADUser() {
    }

    public static TaldaLiaExtraADUser getInstance() {
        // Double-checked locking: the volatile field lets other threads see the finished instance
        // without taking the lock, and the second check inside stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (TaldaLiaExtraADUser.class) {
                if (instance == null) {
                    instance = new TaldaLiaExtraADUser();
                }
            }
        }
        return instance;
    }

    public void extendedFunctionInterface(int code, String json) {
        TaldaLiaLog.d("TaldaLiaExtraADUser " + code + ": " + json);
        // The context is fetched from TaldaLiaSDK on every call rather than held here; the true
        // flag and null last argument are the same for every code.
        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), code, true, json, null);
    }
}
