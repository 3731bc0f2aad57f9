/*
 * Builds small report requests for an account switch, a game event, an ad action or a server
 * device id change, and sends each through one shared send method. Each public method fills its
 * own fields plus account_id. send then adds the app, channel, device and time fields, signs the
 * map and posts it on a pool thread. serverDevStr is the only shared state: setServerDevStr
 * updates it and every later send reads it.
 */
package com.taldalia.game;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Game data and ad action reports to the aggregation (RH) host: clear form POSTs carrying appID,
 * channelID, subChannelID, ts and sign = lower(sha1(sorted params + TALDALIA_APPKEY)), as the
 * other RH calls sign. Requests run on the shared pool; replies are only logged.
 */
public class IntegratedataSDK {

    private static final String TAG = "IntegratedataSDK";
    private static volatile IntegratedataSDK instance;

    /**
     * volatile because send reads it on pool threads while setServerDevStr writes it from the
     * caller's thread. It is empty until the first set.
     */
    private volatile String serverDevStr = "";

    private IntegratedataSDK() {
    }

    public static IntegratedataSDK getInstance() {
        if (instance == null) {
            synchronized (IntegratedataSDK.class) {
                if (instance == null) {
                    instance = new IntegratedataSDK();
                }
            }
        }
        return instance;
    }

    /** The player left the game account (account switch): the RH host closes the session. */
    public void gameBack() {
        // Uses the core SDK's stored activity, so gameBack does nothing before LeLanSDK.initData
        // has stored one.
        final Context context = LeLanSDK.getInstance().getContext();
        if (context == null) {
            LeLanLog.w(TAG, "gameBack before init");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account_id", accountId());
        send(context, UrlConstants.DATA_GAME_BACK_URL, params);
    }

    /**
     * A game or SDK event: json is the event as the game sent it ({"eventType":…}), user the host's
     * user fields (may be null).
     */
    public void reportGameData(Context context, Map<String, String> user, String json) {
        Map<String, String> params = new HashMap<>();
        // User fields go in first, so account_id, data and the common fields added later overwrite
        // any user entry with the same name. Entries with a null key or value are skipped.
        if (user != null) {
            for (Map.Entry<String, String> e : user.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        params.put("account_id", accountId());
        // A null event is sent as an empty string, so the field is always present in the signed
        // map.
        params.put("data", json == null ? "" : json);
        send(context, UrlConstants.DATA_REPORT_URL, params);
    }

    /** An ad/aggregation action (e.g. action_type 3 = role login); the parameter goes as JSON. */
    public void actionReport(Context context, AdParameter parameter) {
        if (parameter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account_id", accountId());
        // A new Gson for each call serialises the whole bean into one JSON field.
        params.put("action", new Gson().toJson(parameter));
        send(context, UrlConstants.DATA_ACTION_REPORT_URL, params);
    }

    /** The server-side device id handed out by the SDK server; sent with every later report. */
    public void setServerDevStr(String serverDevStr, Context context) {
        // Repeating the current id sends nothing, so only a change triggers a request. That
        // request carries only the common fields, which include the new id.
        if (TextUtils.isEmpty(serverDevStr) || serverDevStr.equals(this.serverDevStr)) {
            return;
        }
        // Stored before send is queued, so the queued task and every later report read the new
        // value.
        this.serverDevStr = serverDevStr;
        send(context, UrlConstants.DATA_SERVER_DEV_STR_URL, new HashMap<String, String>());
    }

    /**
     * Any failure in the lookup chain, such as no login data or no data bean, yields "" instead of
     * throwing. Reports made before login still go out, with an empty account_id.
     */
    private static String accountId() {
        try {
            String id = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The params map is filled and posted later on a pool thread, so callers must not touch it
     * afterwards. Each public method passes a fresh map.
     */
    private void send(final Context context, final String url, final Map<String, String> params) {
        if (context == null) {
            LeLanLog.w(TAG, "no context for " + url);
            return;
        }
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                // Common fields are added last, so they replace any caller value under the same
                // key.
                params.put("appID", Util.getTaldaLiaAppID(context));
                params.put("channelID", Util.getTaldaLiaChannelID(context));
                params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
                params.put("sdk_ver", LeLanConfig.lelan_version);
                params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
                params.put("server_dev_str", serverDevStr);
                // Seconds since the epoch, as a decimal string.
                params.put("ts", System.currentTimeMillis() / 1000 + "");
                // The signature covers every field added so far. sign itself is added afterwards,
                // so it is not part of its own input.
                String signStr = URLSortAndEncode.encrypt(params);
                // Turns the encoded %2A back into a literal asterisk before hashing, so an
                // asterisk in a value is hashed as * rather than as its escape.
                if (signStr.contains("%2A")) {
                    signStr = signStr.replace("%2A", "*");
                }
                String key = NativeUtils.hfuLfj(context, Util.getAppKey(context));
                // The key is appended to the sorted string and never sent as a field. For example,
                // a sorted "a=1&b=2" with key K hashes "a=1&b=2K", and the digest goes out
                // lowercased.
                params.put("sign", NativeUtils.sha1Encrypt(context, signStr + key).toLowerCase());
                // The reply is only logged: a failure is neither retried nor reported to the
                // caller.
                String result = LeLanHttpUtils.LeLanHttpPost(url, params);
                LeLanLog.d(TAG, url + " -> " + result);
            }
        });
    }
}
