/*
 * Holds the code, message and per-type unread counts of a reply, and derives the single show flag
 * from them. There is no setter for data, so Gson fills it, or it stays null.
 */
package com.taldalia.game.bean;

import java.util.List;

/**
 * Unread counts for the float ball menu, filled by Gson (parseSphereMsgStatus). data is a list of
 * {type, num}; type is customer_service, notice, gift or account.
 */
public class SphereMsgStatusBean {

    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Whether the ball shows its red dot: true when any entry has a count above 0.
     */
    public boolean isShow() {
        // Null data, an empty list, null entries and counts of 0 or below all give false. For
        // example, [{notice,0},{gift,2}] returns true at the second entry.
        if (data != null) {
            for (DataBean dataBean : data) {
                if (dataBean != null && dataBean.getNum() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class DataBean {

        private String type;
        private int num;

        public String getType() {
            return type;
        }

        public int getNum() {
            return num;
        }
    }
}
