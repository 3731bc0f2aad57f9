/*
 * Holds the outer code and message of an anti-addiction reply, plus the nested data object.
 * getData returns null when no data object was set, so callers check it before reading the age.
 */
package com.taldalia.game.bean;

/**
 * Anti-addiction check reply (parseAntiaddiction): the age in data.
 */
public class Antiaddiction {

    private int code;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data.age; 0 when absent.
     */
    public static class DataBean {

        private int age;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
