/*
 * Holds a reply about one QR code: an int code, a message and a Data object with six string fields
 * covering a time window, a jump URL, an id and reward details. The class only stores and returns
 * values; it validates nothing.
 */
package com.taldalia.game.bean;

public class QrCodeInfo {

    private int code;
    /**
     * Stays null until setData runs, so callers must check it before reading any of the six
     * fields.
     */
    private Data data;
    private String message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {

        /**
         * Both time bounds are kept as strings, so any check that a moment lies inside the window
         * has to parse them outside this class.
         */
        private String available_end_time;
        private String available_start_time;
        private String jump_url;
        private String qrcode_id;
        private String reward_code;
        private String reward_item;

        public String getAvailable_end_time() {
            return available_end_time;
        }

        public String getAvailable_start_time() {
            return available_start_time;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getQrcode_id() {
            return qrcode_id;
        }

        public String getReward_code() {
            return reward_code;
        }

        public String getReward_item() {
            return reward_item;
        }

        public void setAvailable_end_time(String available_end_time) {
            this.available_end_time = available_end_time;
        }

        public void setAvailable_start_time(String available_start_time) {
            this.available_start_time = available_start_time;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setQrcode_id(String qrcode_id) {
            this.qrcode_id = qrcode_id;
        }

        public void setReward_code(String reward_code) {
            this.reward_code = reward_code;
        }

        public void setReward_item(String reward_item) {
            this.reward_item = reward_item;
        }
    }
}
