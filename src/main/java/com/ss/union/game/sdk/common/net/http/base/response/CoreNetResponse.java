/*
 * Carries the outcome of one network request: the parsed data, raw HTTP details, any thrown error,
 * the response headers and the request that produced it. A private status code classifies the
 * outcome and drives isSuccess, isServerError, isHttpError, message and code. The constructor sets
 * the status. serverError later overwrites it with 10007, stores the server's code, message and
 * log id, and returns this for chaining.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import java.util.Map;

public class CoreNetResponse<T, R extends ICoreNetRequest> {
    public T data;
    private int status;
    /**
     * message() returns this only when the status matches none of its known values.
     */
    private String fallbackMessage;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public Throwable error;
    public Map<String, String> headers;
    public int serverErrorCode;
    public String serverErrorMessage;
    public String serverErrorLogId;
    public long serverTimestampS;// 服务器下发的当前时间戳，单位：s
    public R request;


    public CoreNetResponse(T data, int httpCode, String httpMessage, String httpBody, int status, String fallbackMessage, Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.status = status;
        this.fallbackMessage = fallbackMessage;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    public String header(String key) {
        // An empty or null key, or a response with no headers, gives null.
        if (TextUtils.isEmpty(key) || headers == null) {
            return null;
        }
        return headers.get(key);
    }


    public boolean isSuccess() {
        return status == 10000;
    }

    public CoreNetResponse serverError(int serverErrorCode, String serverErrorMessage, String serverErrorLogId) {
        status = 10007;
        this.serverErrorCode = serverErrorCode;
        this.serverErrorMessage = serverErrorMessage;
        this.serverErrorLogId = serverErrorLogId;
        return this;
    }

    public boolean isServerError() {
        return status == 10007;
    }

    public boolean isHttpError() {
        return status == 10006;
    }

    /**
     * Each known status maps to a fixed text. For 10007 and 10006, the server or HTTP message is
     * used when it is non-empty. Any other status, for example 10008, falls through to the
     * fallbackMessage given to the constructor.
     */
    public String message() {
        if (status == 10000) {
            return "success";
        } else if (status == 10007) {
            if (TextUtils.isEmpty(serverErrorMessage)) {
                return "网络请求失败，请重试(100017)";
            }
            return serverErrorMessage;
        } else if (status == 10006) {
            if (TextUtils.isEmpty(httpMessage)) {
                return "网络请求失败，请重试(10006)";
            }
            return httpMessage;
        } else if (status == 10002) {
            return "网络异常，请保持网络连接畅通，再重新操作";
        } else if (status == 10001) {
            return "网络请求失败，请重试(10001)";
        } else if (status == 10003) {
            return "网络请求失败，请重试(10003)";
        } else if (status == 10004) {
            return "网络请求失败，请重试(10004)";
        } else if (status == 10005) {
            return "网络请求失败，请重试(10005)";
        }
        return fallbackMessage;
    }

    /**
     * For a server error this returns the server's own code, and for an HTTP error the HTTP status
     * such as 404. Otherwise it returns the status itself, for example 10000 on success.
     */
    public int code() {
        if (status == 10007) {
            return serverErrorCode;
        } else if (status == 10006) {
            return httpCode;
        }
        return status;
    }
}
