/*
 * Holds the code and message of an auth info reply, plus the nested data with the auth string. The
 * string is passed on unchanged. A null data or oauth_str means there is nothing to hand over, so
 * callers check both first.
 */
package com.taldalia.game.bean;

/**
 * Alipay auth info reply (parseZfbAuthInfo).
 */
public class ZfbAuthInfoBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The auth string handed to the Alipay AuthTask.
     */
    public static class DataBean {

        private String oauth_str;

        public String getOauth_str() {
            return oauth_str;
        }

        public void setOauth_str(String oauth_str) {
            this.oauth_str = oauth_str;
        }
    }
}
