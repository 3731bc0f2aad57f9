/*
 * Holds the code and message of a web pay init reply, plus the nested data with the chosen pay
 * type. The pay type is kept as the server's string. It reads null when data or the field is
 * absent, so callers check both.
 */
package com.taldalia.game.bean;

/**
 * Web pay init reply (parseWebPayInit).
 */
public class WebPayInit {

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
     * The pay type the server picked.
     */
    public static class DataBean {

        private String pay_type;

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }
    }
}
