/*
 * Models a paged response: an integer code, a message, a timestamp string and a Data page. The
 * page carries total, page_num and page_size counters plus a list of ReturnList records, each
 * describing one game role on one server for one user. Every class here has a no-argument
 * constructor and plain setters, so instances start empty and are filled field by field. Only
 * ReturnList implements Serializable, so single role records can be written with Java
 * serialization while the envelope and the page cannot. All toString methods nest, so printing a
 * UserBean prints every page and role record inside it.
 */
package com.taldalia.game.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean {

    private int code;
    private String message;
    /**
     * Null until setData is called, so callers must check getData before reading page fields.
     */
    private Data data;
    /**
     * The timestamp is plain text; nothing here parses it or checks its format.
     */
    private String ts;

    public UserBean() {
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTs() {
        return ts;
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

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", ts='" + ts + '\'' +
                '}';
    }

    public static class Data {

        /**
         * total is stored on its own and is never derived from return_list. For example, a page
         * with total 57 and page_size 20 may still hold 20 records or fewer, and nothing here
         * keeps these counters consistent.
         */
        private int total;
        private int page_num;
        private int page_size;
        /**
         * Stays null until setReturn_list is called; an empty page and an unset page are therefore
         * different states.
         */
        private List<ReturnList> return_list;

        public Data() {
        }

        public int getPage_num() {
            return page_num;
        }

        public int getPage_size() {
            return page_size;
        }

        /**
         * Returns the stored list itself rather than a copy, so a caller that adds or removes
         * entries changes what this Data holds.
         */
        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public int getTotal() {
            return total;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setReturn_list(List<ReturnList> return_list) {
            this.return_list = return_list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "total=" + total +
                    ", page_num=" + page_num +
                    ", page_size=" + page_size +
                    ", return_list=" + return_list +
                    '}';
        }

        /**
         * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
         * removing or retyping a field changes that value, and data serialized before the change
         * will then fail to deserialize.
         */
        public static class ReturnList implements Serializable {

            /**
             * Dates such as this one and reg_at are plain strings; no parsing or time-zone
             * handling happens here.
             */
            private String logout_date;//注销日期
            private String product_name;//游戏名
            private String srv_id;//服务器id
            private int rid;//角色id
            private String reg_at;//创建日期
            private int lev;//等级
            private int power;//战力
            private int money;//余额
            private String name;//昵称
            private int open_day;//开服天数
            private int loss_day;//流失天
            /**
             * The only long field; rid and the numeric stats are int and cannot hold values above
             * 2,147,483,647.
             */
            private long u_id;//用户id
            private String srv_name;//服务器名

            public ReturnList() {
            }

            public int getLev() {
                return lev;
            }

            public String getLogout_date() {
                return logout_date;
            }

            public int getLoss_day() {
                return loss_day;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOpen_day() {
                return open_day;
            }

            public int getPower() {
                return power;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getReg_at() {
                return reg_at;
            }

            public int getRid() {
                return rid;
            }

            public String getSrv_id() {
                return srv_id;
            }

            public String getSrv_name() {
                return srv_name;
            }

            public long getU_id() {
                return u_id;
            }

            public void setLev(int lev) {
                this.lev = lev;
            }

            public void setLogout_date(String logout_date) {
                this.logout_date = logout_date;
            }

            public void setLoss_day(int loss_day) {
                this.loss_day = loss_day;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpen_day(int open_day) {
                this.open_day = open_day;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setReg_at(String reg_at) {
                this.reg_at = reg_at;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            public void setSrv_id(String srv_id) {
                this.srv_id = srv_id;
            }

            public void setSrv_name(String srv_name) {
                this.srv_name = srv_name;
            }

            public void setU_id(long u_id) {
                this.u_id = u_id;
            }

            @Override
            public String toString() {
                return "ReturnList{" +
                        "logout_date='" + logout_date + '\'' +
                        ", product_name='" + product_name + '\'' +
                        ", srv_id='" + srv_id + '\'' +
                        ", rid=" + rid +
                        ", reg_at='" + reg_at + '\'' +
                        ", lev=" + lev +
                        ", money=" + money +
                        ", power=" + power +
                        ", open_day=" + open_day +
                        ", loss_day=" + loss_day +
                        ", name='" + name + '\'' +
                        ", srv_name='" + srv_name + '\'' +
                        '}';
            }
        }
    }
}
