/*
 * Holds a pay-order reply as a three-level tree: the outer object carries an int code, a message
 * string and a DataBean, which carries an order_id and an ExternalOrderPayloadBean with the
 * order's text fields and three int fields. Every class has only a no-argument constructor and
 * plain getters and setters, so a caller or mapper fills it one field at a time. Nothing is
 * checked or derived; each getter returns exactly what was last set, or null for objects and
 * strings and 0 for ints if nothing was.
 */
package com.taldalia.game.bean;

public class PayOrderBean {

    private int code;
    /**
     * Stays null until setData is called, so a caller reading
     * getData().getExternal_order_payload() must check each level for null first.
     */
    private DataBean data;
    private String message;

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

    public static class DataBean {

        /**
         * Nested payload object; like data above it, it is null unless set, and its setter stores
         * the reference it is given rather than a copy.
         */
        private ExternalOrderPayloadBean external_order_payload;
        private String order_id;

        public ExternalOrderPayloadBean getExternal_order_payload() {
            return external_order_payload;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setExternal_order_payload(ExternalOrderPayloadBean external_order_payload) {
            this.external_order_payload = external_order_payload;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public static class ExternalOrderPayloadBean {

            private String body;
            private String cp_user_id;
            private String custom_callback_info;
            private String notify_url;
            private String order_no;
            private String product_id;
            /**
             * sign and sign_type are stored as plain strings; no method here computes or checks a
             * signature over the other fields.
             */
            private String sign;
            private String sign_type;
            private String subject;
            /**
             * These three are 32-bit ints, so they default to 0 when absent and can hold at most
             * 2147483647; a larger value cannot be represented here.
             */
            private int total_amount;
            private int trade_time;
            private int valid_time;

            public String getBody() {
                return body;
            }

            public String getCp_user_id() {
                return cp_user_id;
            }

            public String getCustom_callback_info() {
                return custom_callback_info;
            }

            public String getNotify_url() {
                return notify_url;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSign() {
                return sign;
            }

            public String getSign_type() {
                return sign_type;
            }

            public String getSubject() {
                return subject;
            }

            public int getTotal_amount() {
                return total_amount;
            }

            public int getTrade_time() {
                return trade_time;
            }

            public int getValid_time() {
                return valid_time;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setCp_user_id(String cp_user_id) {
                this.cp_user_id = cp_user_id;
            }

            public void setCustom_callback_info(String custom_callback_info) {
                this.custom_callback_info = custom_callback_info;
            }

            public void setNotify_url(String notify_url) {
                this.notify_url = notify_url;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setSign_type(String sign_type) {
                this.sign_type = sign_type;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setTotal_amount(int total_amount) {
                this.total_amount = total_amount;
            }

            public void setTrade_time(int trade_time) {
                this.trade_time = trade_time;
            }

            public void setValid_time(int valid_time) {
                this.valid_time = valid_time;
            }
        }
    }
}
