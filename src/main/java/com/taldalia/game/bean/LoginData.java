/*
 * Models a login result: a numeric code and message at the top, a nested DataBean with the account
 * fields, and inside that an ActivationDateBean with a status and message. All three classes are
 * plain holders with getters, setters and toString; nothing is computed, and values arrive only
 * through the setters. Accessors repeat the underscored field names as they stand, giving methods
 * such as getAccount_id and isIs_real.
 */
package com.taldalia.game.bean;

public class LoginData {

    /**
     * Reads 0 when never set.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so a caller of getData must allow for null; toString then
     * prints data=null.
     */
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Embeds data through its own toString, so the whole nested chain ends up in one string.
     */
    @Override
    public String toString() {
        return "LoginData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without an enclosing LoginData and attached later
     * through setData.
     */
    public static class DataBean {

        private String token;
        private String ts;
        private String phone_number;
        private String account_id;
        private String name;
        private String user_type;
        private String tick;
        private String password_rsa;
        private String bind_phone;
        private String redActId ;//红点的唯一标示
        private String show_name;
        private String help_link;
        private String active_code_extension;
        private String birthday;
        /**
         * is_real and is_reg_login start as false, and isRedAct below, having no initializer, is
         * false as well.
         */
        private boolean is_real = false;
        private boolean is_reg_login = false;
        /**
         * Read through isRedAct and written through setRedAct; the flag and redActId are set by
         * separate setters and are not linked here.
         */
        private boolean isRedAct;
        /**
         * is_card, age and is_black_gold_user are ints, not booleans, and read 0 when never set;
         * the class gives no meaning to any particular number.
         */
        private int is_card;
        private int age;
        private int is_black_gold_user;
        /**
         * Reached through getActivationData and setActivationData, whose names differ from the
         * field's; null until set.
         */
        private ActivationDateBean activationDateBean;

        public String getAccount_id() {
            return account_id;
        }

        public ActivationDateBean getActivationData() {
            return activationDateBean;
        }

        public String getActive_code_extension() {
            return active_code_extension;
        }

        public int getAge() {
            return age;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHelp_link() {
            return help_link;
        }

        public int getIs_black_gold_user() {
            return is_black_gold_user;
        }

        public int getIs_card() {
            return is_card;
        }

        public String getName() {
            return name;
        }

        public String getPassword_rsa() {
            return password_rsa;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getRedActId() {
            return redActId;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getTick() {
            return tick;
        }

        public String getToken() {
            return token;
        }

        public String getTs() {
            return ts;
        }

        public String getUser_type() {
            return user_type;
        }

        /**
         * Boolean getters keep the full field name after the is prefix, giving isIs_real and
         * isIs_reg_login.
         */
        public boolean isIs_real() {
            return is_real;
        }

        public boolean isIs_reg_login() {
            return is_reg_login;
        }

        public boolean isRedAct() {
            return isRedAct;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setActivationData(ActivationDateBean activationDateBean) {
            this.activationDateBean = activationDateBean;
        }

        public void setActive_code_extension(String active_code_extension) {
            this.active_code_extension = active_code_extension;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setHelp_link(String help_link) {
            this.help_link = help_link;
        }

        public void setIs_black_gold_user(int is_black_gold_user) {
            this.is_black_gold_user = is_black_gold_user;
        }

        public void setIs_card(int is_card) {
            this.is_card = is_card;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }

        public void setIs_reg_login(boolean is_reg_login) {
            this.is_reg_login = is_reg_login;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassword_rsa(String password_rsa) {
            this.password_rsa = password_rsa;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setRedAct(boolean redAct) {
            isRedAct = redAct;
        }

        public void setRedActId(String redActId) {
            this.redActId = redActId;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setTick(String tick) {
            this.tick = tick;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        /**
         * Lists the fields in an order unlike their declaration, starting with is_real; a null
         * activationDateBean prints as null, otherwise its own toString is embedded.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "is_real=" + is_real +
                    ", token='" + token + '\'' +
                    ", ts='" + ts + '\'' +
                    ", phone_number='" + phone_number + '\'' +
                    ", account_id='" + account_id + '\'' +
                    ", name='" + name + '\'' +
                    ", user_type='" + user_type + '\'' +
                    ", tick='" + tick + '\'' +
                    ", is_reg_login=" + is_reg_login +
                    ", is_card=" + is_card +
                    ", password_rsa='" + password_rsa + '\'' +
                    ", age=" + age +
                    ", bind_phone='" + bind_phone + '\'' +
                    ", isRedAct=" + isRedAct +
                    ", redActId='" + redActId + '\'' +
                    ", show_name='" + show_name + '\'' +
                    ", activationDateBean=" + activationDateBean +
                    ", help_link='" + help_link + '\'' +
                    ", active_code_extension='" + active_code_extension + '\'' +
                    ", is_black_gold_user=" + is_black_gold_user +
                    ", birthday='" + birthday + '\'' +
                    '}';
        }

        /**
         * Holds only a status and a message, both Strings, both null until set.
         */
        public static class ActivationDateBean {

            private String msg;
            private String status;

            public String getMsg() {
                return msg;
            }

            public String getStatus() {
                return status;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * status is printed without quotes while msg is quoted, so an empty status shows as
             * status= with nothing after it.
             */
            @Override
            public String toString() {
                return "ActivationDateBean{" +
                        "status=" + status +
                        ", msg='" + msg + '\'' +
                        '}';
            }
        }
    }



}
