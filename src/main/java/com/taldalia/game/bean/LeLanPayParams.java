/*
 * Carries the details of one purchase: the product, price, ratio, quantity and coin count, the
 * server and role making it, and the order id, notify URL, signature, currency, retry count and
 * two extension strings. It is filled either all at once through the twenty-argument constructor
 * or field by field through the no-argument constructor and setters; getters and setters only read
 * and write the matching field. It implements Serializable so an instance can go through standard
 * Java serialization, and toString joins every field into one line.
 */
package com.taldalia.game.bean;

import java.io.Serializable;

/**
 * 支付实体类
 */

public class LeLanPayParams implements Serializable {
    /**
     * String fields are null after the no-argument constructor and stay so until their setter is
     * called.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price, ratio, buyNum, coinNum and roleLevel are ints that read 0 when never set; the class
     * computes nothing from them.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String payNotifyUrl;
    private String vip;
    private String orderID;
    private String extension;
    private String channelPaySign;
    private String currency ;
    /**
     * An int like the amounts above, so an unset value reads as 0, not null.
     */
    private int retryTime;
    private String adEctension;

    /**
     * Leaves every field at its Java default, null or 0, for step-by-step filling through the
     * setters.
     */
    public LeLanPayParams() {
    }

    public String getAdEctension() {
        return adEctension;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getChannelPaySign() {
        return channelPaySign;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Setters assign without checking, so null, empty or negative values are kept as given.
     */
    public void setAdEctension(String adEctension) {
        this.adEctension = adEctension;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setChannelPaySign(String channelPaySign) {
        this.channelPaySign = channelPaySign;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Built by string concatenation, so a null field prints as the word null; all twenty fields
     * appear, in declaration order.
     */
    @Override
    public String toString() {
        return "LeLanPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", channelPaySign='" + channelPaySign + '\'' +
                ", currency='" + currency + '\'' +
                "' retryTime='" + retryTime + '\'' +
                "' daEctension='" + adEctension + '\'' +
                '}';
    }

    /**
     * Arguments are positional and follow the field declaration order; serverId, serverName,
     * roleId and roleName are four Strings in a row, so a swapped pair compiles and lands in the
     * wrong field.
     */
    public LeLanPayParams(String productId, String productName, String productDesc,
                          int price, int ratio, int buyNum, int coinNum, String serverId,
                          String serverName, String roleId, String roleName, int roleLevel,
                          String payNotifyUrl, String vip, String orderID, String extension,
                          String channelPaySign, String currency, int retryTime, String adEctension) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.ratio = ratio;
        this.buyNum = buyNum;
        this.coinNum = coinNum;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.payNotifyUrl = payNotifyUrl;
        this.vip = vip;
        this.orderID = orderID;
        this.extension = extension;
        this.channelPaySign = channelPaySign;
        this.currency = currency;
        this.retryTime = retryTime;
        this.adEctension = adEctension;
    }
}
