/*
 * Describes the fields of a report: a Data object with a max_open_day value, a list of FieldList
 * entries that each hold a key, a display name and a list of Child entries, and a flat list of
 * FilterFieldList key-name-value triples. Only two levels of the field tree are typed; below Child
 * the list is untyped. Nothing here builds, walks or validates the tree, and the outer ts, code
 * and message sit beside Data unchanged.
 */
package com.taldalia.game.bean;

import java.util.List;

public class ReportBean {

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
         * Plain int with default 0; nothing in this class compares it with any other field or
         * limits any list by it.
         */
        private int max_open_day;
        private List<FieldList> field_list;
        private List<FilterFieldList> filter_field_list;

        public int getMax_open_day() {
            return max_open_day;
        }

        public List<FieldList> getField_list() {
            return field_list;
        }

        public List<FilterFieldList> getFilter_field_list() {
            return filter_field_list;
        }

        public void setMax_open_day(int max_open_day) {
            this.max_open_day = max_open_day;
        }

        public void setField_list(List<FieldList> field_list) {
            this.field_list = field_list;
        }

        public void setFilter_field_list(List<FilterFieldList> filter_field_list) {
            this.filter_field_list = filter_field_list;
        }

        public static class FieldList {

            private String field_key;
            private String field_name;
            /**
             * Second level of the tree; stored and returned by reference, and null rather than
             * empty when never set.
             */
            private List<Child> child;

            public String getField_key() {
                return field_key;
            }

            public String getField_name() {
                return field_name;
            }

            public List<Child> getChild() {
                return child;
            }

            public void setField_key(String field_key) {
                this.field_key = field_key;
            }

            public void setField_name(String field_name) {
                this.field_name = field_name;
            }

            public void setChild(List<Child> child) {
                this.child = child;
            }

            public static class Child {

                /**
                 * Child repeats FieldList's key and name fields but is a separate class, so the
                 * two are not interchangeable in code.
                 */
                private String field_key;
                private String field_name;
                /**
                 * Declared as List<?>, so entries come back as Object and a caller must cast or
                 * inspect them; no element type is checked on reading, and the setter accepts a
                 * list of any type.
                 */
                private List<?> child;

                public String getField_key() {
                    return field_key;
                }

                public String getField_name() {
                    return field_name;
                }

                public List<?> getChild() {
                    return child;
                }

                public void setField_key(String field_key) {
                    this.field_key = field_key;
                }

                public void setField_name(String field_name) {
                    this.field_name = field_name;
                }

                public void setChild(List<?> child) {
                    this.child = child;
                }

                @Override
                public String toString() {
                    // Renders the child list through its own toString, so a null list prints as
                    // null.
                    return "Child{" +
                            "field_key='" + field_key + '\'' +
                            ", field_name='" + field_name + '\'' +
                            ", child=" + child +
                            '}';
                }
            }
        }

        public static class FilterFieldList {

            private String filter_field_key;
            private String filter_field_name;
            /**
             * Each filter value is kept as text; no parsing or check against filter_field_key is
             * done here.
             */
            private String filter_field_val;

            public String getFilter_field_key() {
                return filter_field_key;
            }

            public String getFilter_field_name() {
                return filter_field_name;
            }

            public String getFilter_field_val() {
                return filter_field_val;
            }

            public void setFilter_field_key(String filter_field_key) {
                this.filter_field_key = filter_field_key;
            }

            public void setFilter_field_name(String filter_field_name) {
                this.filter_field_name = filter_field_name;
            }

            public void setFilter_field_val(String filter_field_val) {
                this.filter_field_val = filter_field_val;
            }
        }
    }
}
