/*
 * Maps only code and message; any other reply field is dropped. Left unset, code reads 0 and
 * message reads null.
 */
package com.taldalia.game.bean;

/**
 * Reply of the fusion status check; Gson fills it on code 1 (parseCheckStatus).
 */
public class CheckStatusBean {

    private int code;
    private String message;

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
}
