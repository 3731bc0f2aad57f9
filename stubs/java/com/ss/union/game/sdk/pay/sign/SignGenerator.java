// Stand-in for the ss.union game SDK (not served): builds the signed order JSON that starts a pay.
package com.ss.union.game.sdk.pay.sign;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.HMacMD5;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class SignGenerator {
    /**
     * The order fields plus "sign": HMAC-MD5 over the non-empty fields as sorted k=v pairs joined
     * by '&', keyed by appSecret or else the configured pay key. "" when there is no key or a step
     * fails, which callers report as a sign failure.
     */
    public static String generateSign(String openId, String orderNo, String subject, String totalAmount,
                                      String notifyUrl, String body, String extraToEncrypt, long price,
                                      int discountFlag, String gameOrderIds, String appSecret) {
        String key = TextUtils.isEmpty(appSecret) ? ConfigManager.PayConfig.getPayKey() : appSecret;
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Map<String, Object> fields = new TreeMap<>();
            fields.put("open_id", openId);
            fields.put("order_no", orderNo);
            fields.put("subject", subject);
            fields.put("total_amount", Long.parseLong(totalAmount));
            fields.put("notify_url", notifyUrl);
            fields.put("body", body);
            fields.put("extra", extraToEncrypt);
            fields.put("price", price);
            fields.put("discount_flag", discountFlag);
            fields.put("game_order_ids", gameOrderIds);
            StringBuilder plain = new StringBuilder();
            JSONObject order = new JSONObject();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                if (e.getValue() == null || String.valueOf(e.getValue()).isEmpty()) {
                    continue;
                }
                if (plain.length() > 0) {
                    plain.append('&');
                }
                plain.append(e.getKey()).append('=').append(e.getValue());
                order.put(e.getKey(), e.getValue());
            }
            order.put("sign", HMacMD5.hmacMD5(key.getBytes(StandardCharsets.UTF_8),
                    plain.toString().getBytes(StandardCharsets.UTF_8)));
            return order.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
