/*
 * Holds a paged reply: a Data object with page_size, total and page_num counters, an open_at
 * string, and a list of ReturnList days, each a back_date with a list of BackList slots carrying
 * back_time, hour, an int status and back_timestamp. Nothing computes pages from total and
 * page_size; the counters are stored as received. Each nested toString feeds the one above it, so
 * printing Data prints every day and slot.
 */
package com.taldalia.game.bean;

import java.util.List;

public class TimeBean {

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

        /**
         * The three paging ints default to 0; a page count, for example total 45 with page_size 20
         * giving 3 pages, has to be computed by a caller, and page_size 0 needs guarding before
         * dividing.
         */
        private int page_size;
        private int total;
        private int page_num;
        private List<ReturnList> return_list;
        /**
         * open_at is kept as a string with no parsing.
         */
        private String open_at;

        public int getPage_size() {
            return page_size;
        }

        public int getTotal() {
            return total;
        }

        public int getPage_num() {
            return page_num;
        }

        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public String getOpen_at() {
            return open_at;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public void setReturn_list(List<ReturnList> return_list) {
            this.return_list = return_list;
        }

        public void setOpen_at(String open_at) {
            this.open_at = open_at;
        }

        @Override
        public String toString() {
            // Prints total, page_num, page_size and return_list; open_at is not included.
            return "Data{" +
                    "total=" + total +
                    ", page_num=" + page_num +
                    ", page_size=" + page_size +
                    ", return_list=" + return_list +
                    '}';
        }

        public static class ReturnList {

            private String back_date;
            /**
             * Each day's slots are held by reference and are null, not empty, when never set.
             */
            private List<BackList> back_list;


            public String getBack_date() {
                return back_date;
            }

            public List<BackList> getBack_list() {
                return back_list;
            }

            public void setBack_date(String back_date) {
                this.back_date = back_date;
            }

            public void setBack_list(List<BackList> back_list) {
                this.back_list = back_list;
            }

            @Override
            public String toString() {
                return "ReturnList{" +
                        "back_date='" + back_date + '\'' +
                        ", back_list=" + back_list +
                        '}';
            }

            public static class BackList {

                private String back_time;
                private String hour;
                /**
                 * status is an int defaulting to 0; its values are not interpreted here.
                 */
                private int status;
                /**
                 * back_timestamp is a String beside back_time, so the two are stored separately
                 * and never checked against each other.
                 */
                private String back_timestamp;

                public String getBack_time() {
                    return back_time;
                }


                public String getBack_timestamp() {
                    return back_timestamp;
                }

                public String getHour() {
                    return hour;
                }

                public int getStatus() {
                    return status;
                }


                public void setBack_time(String back_time) {
                    this.back_time = back_time;
                }


                public void setBack_timestamp(String back_timestamp) {
                    this.back_timestamp = back_timestamp;
                }

                public void setHour(String hour) {
                    this.hour = hour;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                @Override
                public String toString() {
                    // Shows back_time and status only; hour and back_timestamp are left out of the
                    // text.
                    return "BackList{" +
                            "back_time='" + back_time + '\'' +
                            ", status=" + status +
                            '}';
                }
            }
        }
    }
}
