/*
 * Carries the identifiers sent along with SDK requests: project, app, SDK version, promotion
 * channel, secret and page type, plus an appId and secret for one-key login. The constructor fills
 * the first six values. The one-key pair starts null and is set only through its own setters.
 * CommonParameterBuilder creates instances through this constructor, and every field stays mutable
 * afterwards.
 */
package com.taldalia.game.bean;

public class CommonParameter {
    private String projectId;  //项目标识
    private String appId;      //游戏标识
    private String sdkVer;     //sdk版本
    private String ad_channel_id;    //推广渠道
    private String app_secret;     //秘钥
    private String pageType;    //页面标识
    private String one_key_login_appId;      //一键登录(天翼) appId, set by the channel after construction
    private String one_key_login_appsecret;  //一键登录(天翼) appSecret
    /**
     * Argument order is projectId, appId, sdkVer, ad_channel_id, app_s, pageType. All six are
     * Strings, so swapping two of them still compiles but stores the values in the wrong fields.
     */
    public CommonParameter(String projectId, String appId, String sdkVer, String ad_channel_id, String app_s, String pageType) {
        this.projectId = projectId;
        this.appId = appId;
        this.sdkVer = sdkVer;
        this.ad_channel_id = ad_channel_id;
        this.app_secret = app_s;
        this.pageType = pageType;
    }

    public String getAd_channel_id() {
        return ad_channel_id;
    }

    public void setAd_channel_id(String ad_channel_id) {
        this.ad_channel_id = ad_channel_id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApp_secret() {
        return app_secret;
    }

    /**
     * The parameter is named app_s, but the setter writes app_secret.
     */
    public void setApp_secret(String app_s) {
        this.app_secret = app_s;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getOne_key_login_appId() {
        return one_key_login_appId;
    }

    public void setOne_key_login_appId(String one_key_login_appId) {
        this.one_key_login_appId = one_key_login_appId;
    }

    public String getOne_key_login_appsecret() {
        return one_key_login_appsecret;
    }

    public void setOne_key_login_appsecret(String one_key_login_appsecret) {
        this.one_key_login_appsecret = one_key_login_appsecret;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    /**
     * Lists the six constructor fields and labels the secret as app_s; the two one-key login
     * fields are left out.
     */
    @Override
    public String toString() {
        return "CommonParameter{" +
                "projectId='" + projectId + '\'' +
                ", appId='" + appId + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", ad_channel_id='" + ad_channel_id + '\'' +
                ", app_s='" + app_secret + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }
}
