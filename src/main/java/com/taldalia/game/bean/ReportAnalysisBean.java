/*
 * Holds a report reply: a ts string, an int code, a message and a Data object that joins one
 * RoleInfo (money, name, power, rid) with a list of ReturnList rows, each an open_day and a val.
 * The classes only store values; sorting, summing or looking up rows by open_day is left to
 * callers.
 */
package com.taldalia.game.bean;

import java.util.List;

public class ReportAnalysisBean {

    private Data data;
    private String ts;
    private int code;
    private String message;

    public Data getData() {
        return data;
    }

    public String getTs() {
        return ts;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {

        private RoleInfo role_info;
        /**
         * Holds whatever list was set, by reference: the setter keeps the caller's list and the
         * getter hands back the same one, so changes through either side show in the bean. It is
         * null, not empty, until set.
         */
        private List<ReturnList> return_list;

        public RoleInfo getRole_info() {
            return role_info;
        }

        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public void setRole_info(RoleInfo role_info) {
            this.role_info = role_info;
        }

        public void setReturn_list(List<ReturnList> return_list) {
            this.return_list = return_list;
        }

        public static class RoleInfo {

            /**
             * money, power and rid are ints, so each defaults to 0 and is limited to the 32-bit
             * signed range.
             */
            private int money;
            private String name;
            private int power;
            private int rid;

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getPower() {
                return power;
            }

            public int getRid() {
                return rid;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }
        }

        public static class ReturnList {

            private int open_day;
            private int val;

            public int getOpen_day() {
                return open_day;
            }

            public int getVal() {
                return val;
            }

            public void setOpen_day(int open_day) {
                this.open_day = open_day;
            }

            public void setVal(int val) {
                this.val = val;
            }
        }
    }
}
