/*
 * Holds the code and message of a password reset or change reply, plus the nested data. The
 * password is kept exactly as received and reads null when the reply omits it. data itself may
 * also be null.
 */
package com.taldalia.game.bean;

/**
 * Password reset or change reply (parseResetPwd).
 */
public class ResetPwdInfo {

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
     * The password now in force.
     */
    public static class DataBean {

        private String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
