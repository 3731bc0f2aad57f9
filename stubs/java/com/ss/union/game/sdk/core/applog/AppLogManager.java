// Stand-in for the ss.union game SDK (not served): the app-log service's device id.
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import java.util.UUID;

/**
 * Without the app-log service the device id and install id are random ids made once and kept in
 * preferences; "" while no context is known.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public String getDid() {
        return storedId("did");
    }

    public String getIid() {
        return storedId("iid");
    }

    private synchronized String storedId(String key) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("lg_applog_ids", Context.MODE_PRIVATE);
        String id = sp.getString(key, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
