/*
 * Reports a rewarded ad view to the business server and deletes the matching stored order once the
 * server answers. callback runs callbackProxy on a background task via LeLanAsyncTask;
 * callbackProxy builds a signed GET request and returns the response body. The post-execute step
 * then either schedules a retry after an empty result or parses the response and removes the order
 * from OrderHistory. Because removal happens only after a parsable answer,
 * OrderHistory.checkOrders can resend any order whose report never got through.
 */
package com.taldalia.sdk.tobid;

import android.text.TextUtils;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 请求中心
 * 用于发起请求到业务服务器，回调通知
 *
 */
public class RequestCenter {

    /**
     * The full URL is the SDK server URL, then this path, then the current channel id appended
     * directly with no separator.
     */
    private static final String URL_PATH_CALLBACK = "/pay/taldalia/advertisementCallback/";

    public static void callback(
                                final String user_id,
                                final String trans_id,
                                final String prime_rit,
                                final String mediation_rit,
                                final String extra) {
        // The string returned by doInBackground is what onPostExecute receives; an exception in
        // the background step leaves it as "", which leads to the retry branch.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publish, Void... params) {
                        String result = "";
                        try {
                            result = RequestCenter.callbackProxy(user_id, trans_id, prime_rit, mediation_rit, extra);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("callback doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        TaldaLiaLog.d("callback result: " + result);
                        try {
                            // An empty result, from a network failure, an exception or an empty
                            // body, starts a thread that waits 6000 ms and then calls callback
                            // again with the same arguments. Because trans_id is unchanged, the
                            // retries report the same order, and they repeat about every 6 seconds
                            // until a response is non-empty; an interrupt during the sleep ends
                            // the chain.
                            if (TextUtils.isEmpty(result)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(6000L);
                                            RequestCenter.callback(user_id, trans_id, prime_rit, mediation_rit, extra);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // The body must parse as a JSON object holding a boolean
                                // is_verify, or the exception is caught, the order stays stored
                                // and no retry is scheduled here. The boolean's value is not
                                // checked, so false also leads to removal.
                                JSONObject jObj = new JSONObject(result);
                                jObj.getBoolean("is_verify");
                                // 从本地删除
                                OrderHistory.removeOrder(TaldaLiaSDK.getInstance().getContext(), trans_id, null);
                                TaldaLiaLog.d("ad finish: " + trans_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
    }

    /**
     * Builds the query parameters and signature, performs a blocking GET, and returns the body; it
     * returns "" when any step throws, which callback treats as a failure.
     */
    public static String callbackProxy(
            String user_id,
            String trans_id,
            String prime_rit,
            String mediation_rit,
            String extra) {
        String result = "";
        String callbackUrl = TaldaLiaSDK.getInstance().getTaldaLiaServerURL()
                + URL_PATH_CALLBACK + TaldaLiaSDK.getInstance().getCurrChannelId();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_id", user_id);
            paramsMap.put("trans_id", trans_id);
            // Reward amount and name are fixed values, the same for every report.
            paramsMap.put("reward_amount", "1");
            paramsMap.put("reward_name", "default");
            paramsMap.put("prime_rit", prime_rit);
            paramsMap.put("mediation_rit", mediation_rit);
            paramsMap.put("extra", extra);
            // The signature is the SHA-256 hex of the app key, a colon and trans_id, so with key
            // "k" and trans_id "421000" the string hashed is "k:421000"; the other parameters are
            // not covered by it.
            String sign = sha256Hash(TaldaLiaSDK.getInstance().getAppKey() + ":" + trans_id);
            paramsMap.put("sign", sign);
            result = TaldaLiaHttpUtils.httpGet(callbackUrl, paramsMap);
            TaldaLiaLog.d("callback sign= " + sign + ", result= " + result);
        } catch (Exception e) {
            TaldaLiaLog.e("callback exception." + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    public static String sha256Hash(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as a positive number, and %064x left-pads
            // with zeros to 64 hex digits, so a digest starting with a zero byte still yields the
            // full length.
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required MessageDigest algorithm on Java platforms, so this path is
            // reached only when the provider lacks it; the checked exception is wrapped in an
            // unchecked one.
            throw new RuntimeException("Error encrypting SHA-256", e);
        }
    }
}
