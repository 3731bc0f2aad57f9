/*
 * Holds the code and message of a real-name info reply, plus the nested data with the verified
 * identity. data is null when the reply carries none, so callers check it before reading any
 * identity field.
 */
package com.taldalia.game.bean;

/**
 * Real-name info reply (parseRealName).
 */
public class RealName {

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
     * The verified identity; age 0 when unknown.
     */
    public static class DataBean {

        private int age;
        /**
         * The card number and name are kept exactly as received, with no masking and no format
         * check here.
         */
        private String card_id;
        private String card_name;
        /**
         * Reads false both for an unverified identity and for a missing field.
         */
        private boolean is_real;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public boolean isIs_real() {
            return is_real;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }
    }
}
