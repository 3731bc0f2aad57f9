/*
 * Sends GET requests for the host layer. fusionGet merges the caller's params with the SDK's app
 * and channel ids and a timestamp in seconds, signs them with sign, and hands them to httpGet,
 * which URL-encodes them through formatParams into the query string. httpGet blocks on the network
 * and never throws; every failure comes back as an empty string, the same as an empty body. sign
 * can also be called alone with the same rule.
 */
package com.taldalia.sdk.utils;

import android.text.TextUtils;

import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP for the host layer (fusion server, funnel). Call off the main thread.
 */
public class TaldaLiaHttpUtils {

    /**
     * Both are in milliseconds: 5 s to connect and 20 s between reads of the body.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * GET url?params. Returns the body of a 200 reply, or "" on any other status or error.
     */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            String query = formatParams(params);
            // Joins with & when the url already has a query: "a?x=1" plus "y=2" gives "a?x=1&y=2".
            // An empty query leaves the url unchanged.
            String fullUrl = TextUtils.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
            // Logs only the base url, so the params and their sign stay out of the log.
            TaldaLiaLog.d("httpGet: " + url);
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            // getResponseCode performs the request. Only 200 counts as success; any other status,
            // 204 included, returns "".
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                TaldaLiaLog.e("httpGet " + url + " status " + status);
                return "";
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine drops the line breaks, so a multi-line body comes back joined without them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            TaldaLiaLog.e("httpGet " + url + " failed: " + e);
            return "";
        } finally {
            // Runs on every path, the early returns and the catch included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GET a fusion-server path (e.g. "/user/taldalia/getToken"). Adds appID, channelID,
     * subChannelID and ts to the params, then sign = lower-case hex SHA-1 of the sorted, encoded
     * params ("%2A" turned back into "*") followed by the app key.
     */
    public static String fusionGet(String path, Map<String, String> params) {
        // A fresh map, so the caller's map is left unchanged; the entries added below overwrite
        // any caller entry with the same key.
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Sent and signed alike: a null value goes out as "".
                all.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        all.put("appID", String.valueOf(sdk.getAppID()));
        all.put("channelID", String.valueOf(sdk.getCurrChannelId()));
        all.put("subChannelID", String.valueOf(sdk.getSubChannelId()));
        // Whole seconds, truncated: 2500 ms gives 2.
        all.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        // Computed over all the other entries before sign itself is put in; the sign then goes out
        // with them. If signing fails, the request is still sent with an empty sign.
        all.put("sign", sign(all, sdk.getAppKey()));
        return httpGet(sdk.getTaldaLiaServerURL() + path, all);
    }

    /** The fusion-server sign of params (without a "sign" entry) under appKey. */
    public static String sign(Map<String, String> params, String appKey) {
        // Copied so removing sign leaves the caller's map intact; a map that already carries a
        // sign can be passed in to recompute it.
        Map<String, String> toSign = new HashMap<>(params);
        toSign.remove("sign");
        // Only %2A is turned back into "*"; every other escape stays exactly as the encoder
        // produced it.
        String sorted = URLSortAndEncode.encrypt(toSign).replace("%2A", "*");
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The app key is appended directly after the sorted string, with no separator.
            byte[] digest = md.digest((sorted + appKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte non-negative, so -1 prints as "ff" with no sign, and
                // %02x pads 10 to "0a". The 20-byte SHA-1 digest becomes 40 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            TaldaLiaLog.e("sign failed: " + e);
            return "";
        }
    }

    /**
     * Builds key=value pairs joined by &. Each side is form-encoded as UTF-8, so a space becomes +
     * and & becomes %26.
     */
    private static String formatParams(Map<String, String> params) throws Exception {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with an empty key or a null value are dropped, not sent. The order follows
            // the map's iteration, which for a HashMap is unsorted; only the signed string is
            // sorted.
            if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
