// Stand-in for the ss.union game SDK (not served): open / client device ids for event headers.
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdentifiers {
    /** The platform's ANDROID_ID, "" when unavailable. */
    public static String getOpenUdid(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }

    /** A random id made on first use and kept in preferences. */
    public static synchronized String getClientUdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("lg_device_identifiers", Context.MODE_PRIVATE);
        String id = sp.getString("client_udid", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("client_udid", id).apply();
        }
        return id;
    }
}
