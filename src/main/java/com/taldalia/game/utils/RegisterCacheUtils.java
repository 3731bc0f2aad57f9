/*
 * Keeps a persistent list of user IDs as a JSON array under the "register_cache" preference, so
 * the list survives restarts. Adding reads the whole list, appends one entry and writes it back.
 * Every read parses the stored text again, so each call reflects the saved value rather than an
 * in-memory copy.
 */
package com.taldalia.game.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */

public class RegisterCacheUtils {
    private static volatile RegisterCacheUtils registerCacheUtils;
    public final String TAG = "RegisterCacheUtils";

    public static RegisterCacheUtils getInstance() {
        if (registerCacheUtils == null) {
            synchronized (RegisterCacheUtils.class) {
                if (registerCacheUtils == null) {
                    registerCacheUtils = new RegisterCacheUtils();
                }
            }
        }
        return registerCacheUtils;
    }

    public RegisterCacheUtils() {

    }


    /**
     * Duplicates are not filtered: adding a uid that is already present stores it a second time.
     */
    public void addRegisterCache(Context context, String uid) {
        List<String> registerCache = getRegisterCache(context);
        registerCache.add(uid);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(registerCache);
        LeLanLog.d(TAG + "addRegisterCache ");
        SharedPreferencesUtils.setParam(context, "register_cache", jsonStr);
    }

    public List<String> getRegisterCache(Context context) {
        String json = (String) SharedPreferencesUtils.getParam(context, "register_cache", "");
        Gson gson = new Gson();
        // With nothing stored, the default "" parses to null, which is replaced by an empty list
        // below, so callers never receive null.
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
            return list;
        } else {
            return list;
        }
    }

    /**
     * A linear scan that compares each stored entry to the given uid with equals; an empty or
     * missing list gives false.
     */
    public boolean isExistRegisterCacle(Context context, String uid) {
        List<String> registerCache = getRegisterCache(context);
        if (registerCache.size() > 0) {
            for (int i = 0; i < registerCache.size(); i++) {
                if (uid.equals(registerCache.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
