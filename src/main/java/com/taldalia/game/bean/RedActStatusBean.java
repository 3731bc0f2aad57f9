/*
 * Holds an activity-status reply: an int code, a message, and a DataBean pairing a boolean
 * activity_status with an ActivityInfoBean of ten string fields. All three classes are plain
 * holders with default constructors, getters and setters; no method reads one field to decide
 * another, so activity_status and the info fields are kept independent of each other.
 */
package com.taldalia.game.bean;

public class RedActStatusBean {
    private int code;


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


        private ActivityInfoBean activity_info;

        /**
         * Primitive boolean, so it reads false both when the status was explicitly false and when
         * it was never set; the two cases cannot be told apart here.
         */
        private boolean activity_status;


        public ActivityInfoBean getActivity_info() {
            return activity_info;
        }


        /**
         * The getter uses the is prefix, so bean-style tools see the property as activity_status.
         */
        public boolean isActivity_status() {
            return activity_status;
        }


        public void setActivity_info(ActivityInfoBean activity_info) {
            this.activity_info = activity_info;
        }


        public void setActivity_status(boolean activity_status) {
            this.activity_status = activity_status;
        }


        public static class ActivityInfoBean {

            /**
             * Every field, including the timestamps, the id and the money total, is a String, so
             * no number or date is parsed or range-checked in this class.
             */
            private String created_at;
            private String id;
            /**
             * is_online is a String rather than a boolean, so callers compare its text value
             * themselves.
             */
            private String is_online;
            private String name;
            private String project_id;
            private String start_at;
            private String stop_at;
            private String total_lucky_money;
            private String updated_at;
            /**
             * withdraw_deadline, like start_at and stop_at, is plain text here; no ordering
             * between these times is enforced.
             */
            private String withdraw_deadline;

            public String getCreated_at() {
                return created_at;
            }

            public String getId() {
                return id;
            }

            public String getIs_online() {
                return is_online;
            }

            public String getName() {
                return name;
            }

            public String getProject_id() {
                return project_id;
            }

            public String getStart_at() {
                return start_at;
            }

            public String getStop_at() {
                return stop_at;
            }

            public String getTotal_lucky_money() {
                return total_lucky_money;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getWithdraw_deadline() {
                return withdraw_deadline;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_online(String is_online) {
                this.is_online = is_online;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public void setStart_at(String start_at) {
                this.start_at = start_at;
            }

            public void setStop_at(String stop_at) {
                this.stop_at = stop_at;
            }

            public void setTotal_lucky_money(String total_lucky_money) {
                this.total_lucky_money = total_lucky_money;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setWithdraw_deadline(String withdraw_deadline) {
                this.withdraw_deadline = withdraw_deadline;
            }
        }
    }
}
