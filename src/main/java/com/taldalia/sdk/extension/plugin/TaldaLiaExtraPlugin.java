/*
 * Both public calls go through request, which runs TaldaLiaHttpUtils.fusionGet in the background
 * step of a LeLanAsyncTask and parses the reply in its post-execute callback. The parsed reply is
 * then handed to a ResultListener as exactly one success or one failure. reportAppStart builds its
 * parameters from the game Activity held by TaldaLiaSDK and only writes the outcome to the log.
 * queryDistributeConfig sends no parameters and passes the outcome on to the caller's listener.
 */
package com.taldalia.sdk.extension.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host's own calls to the fusion server besides login: the app-start report and the
 * distribution (ad) config.
 */
public class TaldaLiaExtraPlugin {

    public static final String PATH_APP_START = "/data/taldalia/appStart";
    public static final String PATH_DISTRIBUTE_CONFIG = "/config/taldalia/distributeConfig";

    /** Tells the fusion server the app started (after the channel init was called). */
    public static void reportAppStart() {
        // May be null when TaldaLiaSDK holds no Activity yet. The request is then still sent, with
        // an empty map, rather than skipped.
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        final Map<String, String> params = new HashMap<>();
        if (activity != null) {
            params.put("packageName", activity.getPackageName());
            // A failing device-ID lookup is only logged, so the report still goes out with
            // packageName alone.
            try {
                params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(activity));
            } catch (Exception e) {
                TaldaLiaLog.e("reportAppStart: no device id: " + e);
            }
        }
        // The outcome only reaches the log. Nothing is retried or passed on to the game.
        request(PATH_APP_START, params, new ResultListener() {
            @Override
            public void onSuccessResult(int code, String data) {
                TaldaLiaLog.d("reportAppStart done");
            }

            @Override
            public void onFailResult(int code, String msg) {
                TaldaLiaLog.e("reportAppStart failed: " + code + " " + msg);
            }
        });
    }

    /**
     * The package's distribution config; on success listener gets the data object as JSON, with
     * ad_code_id "appId_slotId" or "slotId".
     */
    public static void queryDistributeConfig(ResultListener listener) {
        // The listener must not be null, because every reply path calls one of its methods.
        request(PATH_DISTRIBUTE_CONFIG, new HashMap<String, String>(), listener);
    }

    /** Fusion-server GET; a reply {code: 0, data: {...}} is a success with data, anything else a failure. */
    private static void request(final String path, final Map<String, String> params, final ResultListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Void, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Void> publishProgress, Void... voids) {
                        // The string returned here, which may be null or empty, is what the
                        // post-execute step parses.
                        return TaldaLiaHttpUtils.fusionGet(path, params);
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        // A null or empty reply becomes failure -1 without any parsing.
                        if (TextUtils.isEmpty(result)) {
                            listener.onFailResult(-1, "no reply from the fusion server");
                            return;
                        }
                        try {
                            JSONObject reply = new JSONObject(result);
                            // A missing code defaults to -1, so a reply without one is a failure.
                            // For example, {"data":{}} leads to onFailResult(-1, "") because
                            // optString returns an empty string for a missing message.
                            int code = reply.optInt("code", -1);
                            if (code != 0) {
                                listener.onFailResult(code, reply.optString("message"));
                                return;
                            }
                            Object data = reply.opt("data");
                            // A missing or JSON-null data becomes "{}", so on success the listener
                            // always gets a non-null string. Any other value is passed as its
                            // toString.
                            listener.onSuccessResult(code, data == null || data == JSONObject.NULL ? "{}" : data.toString());
                        } catch (Exception e) {
                            // Covers a reply that is not a JSON object, such as an HTML error
                            // page. It is reported as -1 with the parser's message.
                            listener.onFailResult(-1, "bad reply: " + e.getMessage());
                        }
                    }
                })
                .start();
    }
}
