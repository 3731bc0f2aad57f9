/*
 * Keeps rewarded-ad orders in a private SharedPreferences file and sends the unconfirmed ones to
 * the server again. VideoAdHandler writes each rewarded order as a JSON string, keyed by its order
 * id. RequestCenter removes the key once the server gives a usable answer, and checkOrders resends
 * every entry still present. So the file holds only orders whose report has not yet succeeded.
 * Reads and writes pick the typed accessor from the runtime class of the value.
 */
package com.taldalia.sdk.tobid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONObject;

public class OrderHistory {
    /**
     * setOrder, getOrder, removeOrder and checkOrders all use this one file, so they share the
     * same entries; checkOrders treats every entry in it as a JSON string.
     */
    private static final String FILE_NAME = "adPublisher";

    private static final String TAG = "SharedPreferencesUtils";

    /**
     * 存储
     *
     * @param key             要存储的参数名称
     * @param order  要存储的参数值
     */
    public static void setOrder(Context context, String key, Object order) {
        // The branch is chosen by the simple name of the value's class, so an Integer 5 gives
        // "Integer" and goes through putInt; a null value keeps "String" and is stored with
        // putString, and a type with no branch, such as Double, writes nothing although commit
        // still runs.
        String type = "String";
        if (order != null) {
            type = order.getClass().getSimpleName();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) order);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            editor.putInt(key, (Integer) order);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) order);
        } else if ("Float".equals(type) || "float".equals(type)) {
            editor.putFloat(key, (Float) order);
        } else if ("Long".equals(type) || "long".equals(type)) {
            editor.putLong(key, (Long) order);
        }

        // commit writes synchronously, so the order is on disk before VideoAdHandler starts the
        // network report for it.
        editor.commit();
    }

    /**
     * 获取保存的order
     *
     * @param key
     * @param defaultOrder 默认值
     * @return order
     */
    public static Object getOrder(Context context, String key, Object defaultOrder) {
        // The default value picks the accessor the same way setOrder does; a null default reads a
        // string, and a default of a type with no branch returns null without reading.
        String type = "String";
        if (defaultOrder != null) {
            type = defaultOrder.getClass().getSimpleName();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultOrder);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultOrder);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultOrder);
        } else if ("Float".equals(type) || "float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultOrder);
        } else if ("Long".equals(type) || "long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultOrder);
        }
        return null;
    }

    public static void removeOrder(Context context, String key, Object order) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply persists in the background; the in-memory preferences no longer hold the key once
        // this returns.
        editor.remove(key);
        editor.apply();
    }

    /**
     * 检测order的完成情况
     */
    public static void checkOrders(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    FILE_NAME, Context.MODE_PRIVATE);
            // Every value is cast to String and parsed as JSON; a non-string or unparsable entry
            // throws, and the catch below then ends the loop, so the remaining entries are not
            // resent in this call.
            Map<String, ?> allEntries = sharedPreferences.getAll();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String orderId = entry.getKey();
                String jsonStr = (String) entry.getValue();
                JSONObject jsonObject = new JSONObject(jsonStr);
                String uid = jsonObject.optString("uid");
                String adCode = jsonObject.optString("adCode");
                String ext = jsonObject.optString("ext");
                // Each resend runs asynchronously, and RequestCenter removes the key when the
                // server answers; the ad code is passed as both rit values, as VideoAdHandler
                // does.
                RequestCenter.callback(uid, orderId, adCode, adCode, ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
