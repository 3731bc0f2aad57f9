/*
 * Holds the code and message of an account binding reply, plus the nested data describing the
 * bound account.
 */
package com.taldalia.game.bean;

/**
 * Alipay binding reply (parseZfbBinding). data is serialized with Gson for the account page, so
 * the field names are part of what the page reads.
 */
public class ZfbBindingBean {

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
     * The bound Alipay account.
     */
    public static class DataBean {

        /**
         * Gson writes these fields under their Java names by default. Renaming avatar, nick_name
         * or user_id therefore changes the JSON keys the account page reads.
         */
        private String avatar;
        private String nick_name;
        /**
         * The bound account's id, kept as text.
         */
        private String user_id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
