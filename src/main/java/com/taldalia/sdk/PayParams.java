/*
 * Plain holder of one purchase order. The game fills it with setters, and it is passed unchanged
 * through TaldaLiaSDK.pay to the pay plugin. Nothing is checked: every String starts null and
 * every int starts 0 until set. toString prints every field except channelPaySign, so the order
 * log that LeLanPay.pay writes leaves the sign out.
 */
package com.taldalia.sdk;

/**
 * An order the game hands to pay(). orderID and channelPaySign come filled in by the game (from its
 * fusion-server order); extension is the game server's pay notify URL.
 */
public class PayParams {

    /**
     * Product fields describe what is bought; an empty or null id reaches the pay plugin as is.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int count of fen, the hundredths of a yuan; 600 means 6 yuan.
     */
    private int price; // in fen
    /**
     * At ratio 10, a price of 600 fen (6 yuan) corresponds to 60 game coins.
     */
    private int ratio; // game coins per yuan
    private int buyNum;
    private int coinNum;
    /**
     * Server and role fields identify the buyer and travel with the product to the pay plugin.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String orderID; // fusion order id
    /**
     * Left out of toString, so it never appears in the order logs.
     */
    private String channelPaySign;
    private String extension; // pay notify URL
    private String currency; // e.g. CNY
    private String extData; // free text passed on to the ad report

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getChannelPaySign() {
        return channelPaySign;
    }

    public void setChannelPaySign(String channelPaySign) {
        this.channelPaySign = channelPaySign;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    @Override
    public String toString() {
        // Used for the debug log in LeLanPay.pay; unset strings print as null and unset ints as 0.
        return "PayParams{productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc + ", price=" + price + ", ratio=" + ratio + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vip=" + vip + ", orderID=" + orderID + ", extension=" + extension + ", currency=" + currency + ", extData=" + extData + "}";
    }
}
