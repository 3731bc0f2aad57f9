/*
 * Fluent builder: each setter stores a value and returns the builder so calls chain, and
 * createAccountInfoBeanBuilder makes a new bean from the current values.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * Builds the AccountInfoBean; unset fields are "".
 */
public class AccountInfoBeanBuilder {

    private String userId = "";
    private String userName = "";

    /**
     * Passing null stores null; the "" default only covers a field that is never set.
     */
    public AccountInfoBeanBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AccountInfoBeanBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public AccountInfoBean createAccountInfoBeanBuilder() {
        return new AccountInfoBean(userId, userName);
    }
}
