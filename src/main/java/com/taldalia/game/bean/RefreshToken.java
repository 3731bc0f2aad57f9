/*
 * Holds the code and message of a token refresh reply, plus the nested data with the token. A
 * caller that replaces a stored token should first check the code and that data is not null, since
 * an absent token reads null.
 */
package com.taldalia.game.bean;

/**
 * Token refresh reply (parseRefreshToken).
 */
public class RefreshToken {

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
     * The new login token.
     */
    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
