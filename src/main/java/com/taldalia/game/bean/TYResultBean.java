/*
 * Has no setters, so Gson fills result and data. A missing result reads 0, the same value as
 * success, so callers also check that data is present.
 */
package com.taldalia.game.bean;

/**
 * Result of the one-key login (CtAuth) callbacks, filled by Gson. result 0 is success, 80200 the
 * user closed the page, 80201 the user chose another account.
 */
public class TYResultBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * operatorType is "CT", "CU" or "CM".
     */
    public static class DataBean {

        /**
         * Each code reads null when the callback JSON omits it.
         */
        private String accessCode;
        private String authCode;
        private String operatorType;

        public String getAccessCode() {
            return accessCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getOperatorType() {
            return operatorType;
        }
    }
}
