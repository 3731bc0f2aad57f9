/*
 * Holds a response with an integer code, a message and a nested DataBean payload describing an
 * activation-test status check. It has the same accessor names as ActiveCodeLoginStatusBean, but
 * its payload keeps the status and notice text in fields named check_status and notice_msg.
 * Nothing here validates or converts values, so each getter returns exactly what its setter last
 * stored.
 */
package com.taldalia.game.bean;

public class ActiveCodeStatusBean {
    public static Object DataBean;
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    private String message;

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
     * Payload with the same getters and setters as ActiveCodeLoginStatusBean.DataBean; only the
     * backing field names for the status and notice text differ. That difference matters to any
     * code that maps by field name rather than by accessor.
     */
    public static class DataBean {

        private int activation_test_show_watermark;
        private String activation_test_no;
        private String activation_test_guide_qq_group;
        private String check_status;
        private String notice_msg;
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
         * Returns check_status, which is null until setCheckStatus stores a value.
         */
        public String getCheckStatus() {
            return check_status;
        }

        public void setCheckStatus(String checkStatus) {
            this.check_status = checkStatus;
        }

        /**
         * Returns notice_msg under the accessor name notice.
         */
        public String getNotice() {
            return notice_msg;
        }

        public void setNotice(String notice) {
            this.notice_msg = notice;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }
}
