/*
 * Holds the code and message of a picture verify reply, plus the nested data with the captcha.
 * Nothing here decodes the data URL; the caller turns it into an image. data may be null, so the
 * caller checks it before reading captcha.
 */
package com.taldalia.game.bean;

/**
 * Picture verify code reply (parseNumberVerify).
 */
public class NumberVerifyInfo {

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
     * captcha is a data URL ("data:image/...;base64,...").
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
