/*
 * Immutable pair of channel account id and name, fixed in the constructor and read through
 * getters; AccountInfoBeanBuilder fills any part left unset.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * The channel account a funnel report belongs to.
 */
public class AccountInfoBean {

    private final String userId;
    private final String userName;

    public AccountInfoBean(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "AccountInfoBean{userId=" + userId + ", userName=" + userName + "}";
    }
}
