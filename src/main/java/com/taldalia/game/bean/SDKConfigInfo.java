/*
 * Holds an SDK configuration reply: a success flag, an int code, a message and a DataBean whose
 * CaptchaBean carries three strings named reg, sms and login. Each level has a toString that
 * includes the level below, so printing the outer object shows the whole tree.
 */
package com.taldalia.game.bean;

public class SDKConfigInfo {
    /**
     * Starts false and changes only through setSuccess; no method derives it from code, so a
     * caller must set both to keep them consistent.
     */
    private boolean isSuccess = false;
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Getter isSuccess and setter setSuccess name the property success, while the field itself is
     * isSuccess.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        return "SDKConfigInfo{" +
                "isSuccess=" + isSuccess +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * Null until set; DataBean.toString then prints captcha=null.
         */
        private CaptchaBean captcha;

        public CaptchaBean getCaptcha() {
            return captcha;
        }

        public void setCaptcha(CaptchaBean captcha) {
            this.captcha = captcha;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "captcha=" + captcha +
                    '}';
        }

        public static class CaptchaBean {

            private String reg;
            private String sms;
            private String login;

            public String getLogin() {
                return login;
            }

            public String getReg() {
                return reg;
            }

            public String getSms() {
                return sms;
            }

            public void setLogin(String login) {
                this.login = login;
            }

            public void setReg(String reg) {
                this.reg = reg;
            }

            public void setSms(String sms) {
                this.sms = sms;
            }

            @Override
            public String toString() {
                return "CaptchaBean{" +
                        "reg='" + reg + '\'' +
                        ", sms='" + sms + '\'' +
                        ", login='" + login + '\'' +
                        '}';
            }
        }
    }
}
