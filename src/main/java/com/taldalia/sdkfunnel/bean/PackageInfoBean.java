/*
 * Immutable record of nine strings describing the package, project, app, channel, dealer and SDK
 * version that a funnel report belongs to. All values come in through the constructor and are read
 * back unchanged through getters; nothing is parsed or checked.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * The package and channel a funnel report belongs to.
 */
public class PackageInfoBean {

    private final String packageName;
    private final String leLanProjectId;
    private final String leLanAppId;
    private final String appId;
    private final String channelId;
    private final String subChannelId;
    private final String channelDealer;
    private final String channelDealerId;
    private final String sdkVersionName;

    /**
     * Nine String parameters taken by position. PackageInfoBuilder passes them in this same order,
     * so reordering one side alone would silently swap fields such as channelId and subChannelId
     * while still compiling.
     */
    public PackageInfoBean(String packageName, String leLanProjectId, String leLanAppId, String appId, String channelId, String subChannelId, String channelDealer, String channelDealerId, String sdkVersionName) {
        this.packageName = packageName;
        this.leLanProjectId = leLanProjectId;
        this.leLanAppId = leLanAppId;
        this.appId = appId;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
        this.channelDealer = channelDealer;
        this.channelDealerId = channelDealerId;
        this.sdkVersionName = sdkVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLeLanProjectId() {
        return leLanProjectId;
    }

    public String getLeLanAppId() {
        return leLanAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getChannelDealer() {
        return channelDealer;
    }

    public String getChannelDealerId() {
        return channelDealerId;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    @Override
    public String toString() {
        // Lists every field in declared order, so a logged bean shows the whole package context.
        return "PackageInfoBean{packageName=" + packageName + ", leLanProjectId=" + leLanProjectId + ", leLanAppId=" + leLanAppId + ", appId=" + appId + ", channelId=" + channelId + ", subChannelId=" + subChannelId + ", channelDealer=" + channelDealer + ", channelDealerId=" + channelDealerId + ", sdkVersionName=" + sdkVersionName + "}";
    }
}
