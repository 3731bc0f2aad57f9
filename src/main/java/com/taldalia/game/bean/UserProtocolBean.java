/*
 * Maps only code and message; any protocol data in the reply is dropped. An unset code reads 0.
 */
package com.taldalia.game.bean;

/**
 * User protocol reply; Gson fills it, failures carry the "msg" text as message
 * (parseUserProtocol).
 */
public class UserProtocolBean {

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
