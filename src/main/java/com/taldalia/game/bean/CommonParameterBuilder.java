/*
 * Collects the six constructor values of CommonParameter through chained setters, then
 * createCommonParameter passes them positionally to that constructor. Setters may be called in any
 * order or skipped, and a skipped value reaches CommonParameter as null. The one-key login fields
 * have no setters here, so they can only be set on the built object.
 */
package com.taldalia.game.bean;

public class CommonParameterBuilder {
    private String projectId;  //项目标识
    private String appId;      //游戏标识
    private String sdkVer;     //sdk版本
    private String ad_channel_id;    //推广渠道
    private String app_secret;     //秘钥
    private String pageType;    //页面标识

    public CommonParameterBuilder setAd_channel_id(String ad_channel_id) {
        this.ad_channel_id = ad_channel_id;
        return this;
    }

    public CommonParameterBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CommonParameterBuilder setApp_secret(String app_s) {
        this.app_secret = app_s;
        return this;
    }

    public CommonParameterBuilder setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public CommonParameterBuilder setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public CommonParameterBuilder setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    /**
     * Each call builds a new instance from the current values, so one builder can produce several
     * objects. Later setter calls do not change objects already built.
     */
    public CommonParameter createCommonParameter() {
        return new CommonParameter(projectId, appId, sdkVer, ad_channel_id, app_secret, pageType);
    }
}
