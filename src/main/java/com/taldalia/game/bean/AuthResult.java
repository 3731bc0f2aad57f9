/*
 * Splits the auth result map into its fields once, in the constructor, and the getters only read
 * what it stored. Any field whose key is missing stays null. Callers therefore compare status and
 * code by value and must allow for null.
 */
package com.taldalia.game.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by the Alipay AuthTask.authV2: resultStatus ("9000" = handled), memo, and result,
 * a string of key=value pairs joined by '&' (success, result_code, auth_code, alipay_open_id,
 * user_id). Authorization succeeded only when resultStatus is "9000" and result_code is "200".
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String user_id;

    /**
     * @param removeBrackets strip quotes and braces around each value ("\"200\"" → "200")
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // resultStatus is kept even when result is null or empty; the other four fields then stay
        // null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, "result_code=200&auth_code=abc" gives resultCode "200" and authCode "abc".
        // A value that itself contains '&' is cut at that point.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs with no '=' and pairs with an empty key; "=x" gives eq 0 and is skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            // Everything after the first '=' is the value, so "a=b=c" keeps "b=c", and "key="
            // gives an empty value.
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            // A repeated key overwrites the earlier value. Unknown keys, such as success, are
            // ignored.
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                case "user_id":
                    user_id = value;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Trims only leading '"' and '{' and trailing '"' and '}', leaving inner characters alone. The
     * second loop stops at start, so a value made only of these characters becomes empty.
     */
    private static String strip(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && "\"{".indexOf(value.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && "\"}".indexOf(value.charAt(end - 1)) >= 0) {
            end--;
        }
        return value.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getUser_id() {
        return user_id;
    }
}
