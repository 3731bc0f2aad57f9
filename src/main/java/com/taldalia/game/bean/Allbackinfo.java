/*
 * Receives only the status part of a reply: code and message, with any data left unread. Both
 * fields stay 0 and null until a parser sets them.
 */
package com.taldalia.game.bean;

/**
 * Code and message of a reply whose data is not read (ResponseParser.parseAllbackInfo and the
 * default parser).
 */
public class Allbackinfo {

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
