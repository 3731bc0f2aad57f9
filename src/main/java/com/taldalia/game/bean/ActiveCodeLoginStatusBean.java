/*
 * Holds a response with an integer code, a message and a nested DataBean payload for an
 * activation-test login status. The outer class only stores and returns these three values. The
 * payload carries the activation-test number, guide group, watermark flag, status text, message
 * text and an extension string. Status and message text are read through getCheckStatus and
 * getNotice rather than through accessors named after their fields.
 */
package com.taldalia.game.bean;

public class ActiveCodeLoginStatusBean {
    public static Object DataBean;

    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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


    /**
     * Plain holder for the payload with no checks, so any field left unset stays null, or 0 for
     * the watermark int.
     */
    public static class DataBean {

        private int activation_test_show_watermark;
        private String activation_test_no;
        private String activation_test_guide_qq_group;
        private String activation_test_msg;
        private String activation_test_status;
        private String extension;

        public String getActivation_test_guide_qq_group() {
            return activation_test_guide_qq_group;
        }

        public void setActivation_test_guide_qq_group(String activation_test_guide_qq_group) {
            this.activation_test_guide_qq_group = activation_test_guide_qq_group;
        }


        public String getActivation_test_no() {
            return activation_test_no;
        }

        public void setActivation_test_no(String activation_test_no) {
            this.activation_test_no = activation_test_no;
        }

        public int getActivation_test_show_watermark() {
            return activation_test_show_watermark;
        }

        public void setActivation_test_show_watermark(int activation_test_show_watermark) {
            this.activation_test_show_watermark = activation_test_show_watermark;
        }


        /**
         * Returns activation_test_status under the accessor name checkStatus.
         * ActiveCodeStatusBean.DataBean uses the same accessor name for its check_status field, so
         * callers read either class the same way.
         */
        public String getCheckStatus() {
            return activation_test_status;
        }

        public void setCheckStatus(String checkStatus) {
            this.activation_test_status = checkStatus;
        }

        /**
         * Returns activation_test_msg under the accessor name notice, matching the notice accessor
         * of ActiveCodeStatusBean.DataBean.
         */
        public String getNotice() {
            return activation_test_msg;
        }

        public void setNotice(String notice) {
            this.activation_test_msg = notice;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }
}
