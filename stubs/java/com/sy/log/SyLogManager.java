// Stand-in for the vendor-internal logging library com.sy.log.SyLogManager (not served by any registry): request logs
// go to android.util.Log (errors and exceptions at error level, normal responses at debug level). setExpandParamsMsg
// keeps the latest extra detail per function type; it is not logged, as it holds request keys.
package com.sy.log;

import android.content.Context;
import android.util.Log;

import com.sy.log.common.LogLevel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyLogManager {

    private static final String TAG = "SyLog";
    private static SyLogManager instance;

    private final Map<String, String> expandParams = new ConcurrentHashMap<>();

    private SyLogManager() {
    }

    public static synchronized SyLogManager getInstance() {
        if (instance == null) {
            instance = new SyLogManager();
        }
        return instance;
    }

    public void reportLog(Context context, LogLevel level, String url, String params, String responseCode,
                          String response, String extra) {
        String text = "[" + level + "] " + url + " code=" + responseCode + "\nresponse=" + response + "\nextra=" + extra;
        if (level == LogLevel.HTTP_RESPONESE_NORMAL) {
            Log.d(TAG, text);
        } else {
            Log.e(TAG, text);
        }
    }

    public void setExpandParamsMsg(String funcType, String msg) {
        if (funcType != null && msg != null) {
            expandParams.put(funcType, msg);
        }
    }
}
