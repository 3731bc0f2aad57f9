/*
 * Holds the code and message of a phone binding reply, plus the nested data with the phone number.
 * data is null when the reply has none, so callers check it first. The number is kept as text with
 * no format check.
 */
package com.taldalia.game.bean;

/**
 * Phone binding reply (parseBindPhone).
 */
public class Bindphone {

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
     * The bound phone number as the server sent it.
     */
    public static class DataBean {

        private String phone_number;

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }
    }
}
