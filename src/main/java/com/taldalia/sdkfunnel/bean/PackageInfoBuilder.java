/*
 * Each setter overwrites one field and returns the same builder for chaining.
 * createPackageInfoBeanBuild passes the nine values by position to the PackageInfoBean
 * constructor, so its argument order must match that constructor's.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * Builds the PackageInfoBean; unset fields are "".
 */
public class PackageInfoBuilder {

    private String packageName = "";
    private String leLanProjectId = "";
    private String leLanAppId = "";
    private String appId = "";
    private String channelId = "";
    private String subChannelId = "";
    private String channelDealer = "";
    private String channelDealerId = "";
    private String sdkVersionName = "";

    /**
     * A null argument is stored as null, replacing the "" default.
     */
    public PackageInfoBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PackageInfoBuilder setLeLanProjectId(String leLanProjectId) {
        this.leLanProjectId = leLanProjectId;
        return this;
    }

    public PackageInfoBuilder setLeLanAppId(String leLanAppId) {
        this.leLanAppId = leLanAppId;
        return this;
    }

    public PackageInfoBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PackageInfoBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PackageInfoBuilder setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
        return this;
    }

    public PackageInfoBuilder setChannelDealer(String channelDealer) {
        this.channelDealer = channelDealer;
        return this;
    }

    public PackageInfoBuilder setChannelDealerId(String channelDealerId) {
        this.channelDealerId = channelDealerId;
        return this;
    }

    public PackageInfoBuilder setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
        return this;
    }

    /**
     * Builds a new bean on each call from the current fields; setting a field afterwards leaves
     * beans already returned unchanged, because their fields are final.
     */
    public PackageInfoBean createPackageInfoBeanBuild() {
        return new PackageInfoBean(packageName, leLanProjectId, leLanAppId, appId, channelId, subChannelId, channelDealer, channelDealerId, sdkVersionName);
    }
}
