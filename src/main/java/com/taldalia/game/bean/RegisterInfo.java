/*
 * Holds the code and message of an account registration reply, plus the nested data. That data
 * holds only captcha. data is null when the reply has no data object, and captcha is null when the
 * field is missing, so both are checked before use.
 */
package com.taldalia.game.bean;

/**
 * Account registration reply (parseRegisterInfo).
 */
public class RegisterInfo {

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
     * captcha as the server sent it with the new account.
     */
    public static class DataBean {

        private String captcha;

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
