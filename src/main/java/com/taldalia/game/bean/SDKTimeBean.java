/*
 * Holds the code and message of an online-time reply, plus the nested counters num and duration.
 * No unit or range is set here for either counter.
 */
package com.taldalia.game.bean;

/**
 * Online-time reply (parseSdkTime).
 */
public class SDKTimeBean {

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
     * num and duration read 0 when absent.
     */
    public static class DataBean {

        /**
         * Neither counter is range-checked, so a negative value from the server is kept as it is.
         */
        private int num;
        private int duration;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
