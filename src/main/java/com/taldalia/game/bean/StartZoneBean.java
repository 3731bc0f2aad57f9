/*
 * Maps only code and message; any data in the reply is dropped, and an unset code reads 0.
 */
package com.taldalia.game.bean;

/**
 * Start-zone reply; Gson fills it on code 1 (parseStartZone).
 */
public class StartZoneBean {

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
