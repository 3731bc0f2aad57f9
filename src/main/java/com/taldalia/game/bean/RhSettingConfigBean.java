/*
 * Holds a settings reply: an int code, a message and a Data object with five int status values and
 * five string identifiers. The classes only store and print values; they do not interpret a status
 * number or check that an identifier is present when its status is set. Both toString methods
 * chain, so printing the outer bean prints every Data field as well.
 */
package com.taldalia.game.bean;

public class RhSettingConfigBean {
    private int code;
    private String message;
    private Data data;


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

    @Override
    public String toString() {
        // data is concatenated directly, so a null Data prints as null and a set one prints
        // through Data.toString.
        return "RhSettingConfigBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {
        /**
         * Status values are plain ints with default 0, so an unset status and a status of 0 look
         * the same.
         */
        private int wechat_status;
        private int qq_status;
        private int ali_status;
        private int taptap_status;
        /**
         * This field's name carries the le_lan_ prefix, yet its getter and setter are named
         * getTaptap_update_status and setTaptap_update_status; tools that go through accessors see
         * the property taptap_update_status, while tools that read fields see
         * le_lan_taptap_update_status.
         */
        private int le_lan_taptap_update_status;

        /**
         * The five string fields default to null and are never trimmed or checked for emptiness.
         */
        private String le_lan_ali_secret;
        private String le_lan_wechat_app_id;
        private String le_lan_qq_app_id;
        private String le_lan_taptap_client_id;
        private String le_lan_taptap_client_token;

        public int getWechat_status() {
            return wechat_status;
        }

        public int getQq_status() {
            return qq_status;
        }

        public int getAli_status() {
            return ali_status;
        }

        public int getTaptap_status() {
            return taptap_status;
        }

        public int getTaptap_update_status() {
            return le_lan_taptap_update_status;
        }


        public String getLe_lan_ali_secret() {
            return le_lan_ali_secret;
        }

        public String getLe_lan_wechat_app_id() {
            return le_lan_wechat_app_id;
        }

        public String getLe_lan_qq_app_id() {
            return le_lan_qq_app_id;
        }

        public String getLe_lan_taptap_client_id() {
            return le_lan_taptap_client_id;
        }

        public String getLe_lan_taptap_client_token() {
            return le_lan_taptap_client_token;
        }

        public void setAli_status(int ali_status) {
            this.ali_status = ali_status;
        }

        public void setLe_lan_ali_secret(String le_lan_ali_secret) {
            this.le_lan_ali_secret = le_lan_ali_secret;
        }

        public void setLe_lan_qq_app_id(String le_lan_qq_app_id) {
            this.le_lan_qq_app_id = le_lan_qq_app_id;
        }

        public void setLe_lan_taptap_client_id(String le_lan_taptap_client_id) {
            this.le_lan_taptap_client_id = le_lan_taptap_client_id;
        }

        public void setLe_lan_taptap_client_token(String le_lan_taptap_client_token) {
            this.le_lan_taptap_client_token = le_lan_taptap_client_token;
        }

        public void setLe_lan_wechat_app_id(String le_lan_wechat_app_id) {
            this.le_lan_wechat_app_id = le_lan_wechat_app_id;
        }

        public void setQq_status(int qq_status) {
            this.qq_status = qq_status;
        }

        public void setTaptap_status(int taptap_status) {
            this.taptap_status = taptap_status;
        }

        public void setTaptap_update_status(int taptap_update_status) {
            this.le_lan_taptap_update_status = taptap_update_status;
        }

        public void setWechat_status(int wechat_status) {
            this.wechat_status = wechat_status;
        }

        @Override
        public String toString() {
            // Labels the prefixed field taptap_update_status, matching the accessor name rather
            // than the field name, and prints all ten values as stored.
            return "Data{" +
                    "wechat_status=" + wechat_status +
                    ", qq_status=" + qq_status +
                    ", ali_status=" + ali_status +
                    ", taptap_status=" + taptap_status +
                    ", taptap_update_status=" + le_lan_taptap_update_status +
                    ", le_lan_ali_secret='" + le_lan_ali_secret + '\'' +
                    ", le_lan_wechat_app_id='" + le_lan_wechat_app_id + '\'' +
                    ", le_lan_qq_app_id='" + le_lan_qq_app_id + '\'' +
                    ", le_lan_taptap_client_id='" + le_lan_taptap_client_id + '\'' +
                    ", le_lan_taptap_client_token='" + le_lan_taptap_client_token + '\'' +
                    '}';
        }
    }

}
