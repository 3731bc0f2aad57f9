/*
 * Holds the code and message of a real-name authentication reply, plus the nested data object.
 * Callers should read only the data fields that the code supplies. The others keep their defaults
 * of 0, false or null, which look like real values.
 */
package com.taldalia.game.bean;

/**
 * Real-name authentication reply (parseAuthenticationInfo). Which data fields are set depends on
 * the code: 0 and 2207 carry age, is_real and help_link, 2210 surplus_cnt and help_link, 2225
 * help_link only.
 */
public class AuthenticationInfo {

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
     * surplus_cnt is the number of attempts left.
     */
    public static class DataBean {

        private int age;
        /**
         * Reads false both when the server says the identity is not real and when the field is
         * missing.
         */
        private boolean is_real;
        private String help_link;
        /**
         * Reads 0 when absent, which callers cannot tell apart from no attempts left.
         */
        private int surplus_cnt;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public boolean isIs_real() {
            return is_real;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }

        public String getHelp_link() {
            return help_link;
        }

        public void setHelp_link(String help_link) {
            this.help_link = help_link;
        }

        public int getSurplus_cnt() {
            return surplus_cnt;
        }

        public void setSurplus_cnt(int surplus_cnt) {
            this.surplus_cnt = surplus_cnt;
        }
    }
}
