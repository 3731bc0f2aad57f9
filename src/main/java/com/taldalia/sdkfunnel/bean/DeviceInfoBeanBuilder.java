/*
 * Chained builder that collects the six device strings and passes them to the DeviceInfoBean
 * constructor in its declared order.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * Builds the DeviceInfoBean; unset fields are "".
 */
public class DeviceInfoBeanBuilder {

    private String devStr = "";
    private String imei = "";
    private String oaid = "";
    private String androidId = "";
    private String deviceModel = "";
    private String deviceBrand = "";

    /**
     * Each setter overwrites the previous value and returns the same builder; a null argument
     * replaces the "" default with null.
     */
    public DeviceInfoBeanBuilder setDevStr(String devStr) {
        this.devStr = devStr;
        return this;
    }

    public DeviceInfoBeanBuilder setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public DeviceInfoBeanBuilder setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public DeviceInfoBeanBuilder setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public DeviceInfoBeanBuilder setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public DeviceInfoBeanBuilder setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    /**
     * Each call makes a new bean from the current values, so the builder can be reused or changed
     * afterwards without affecting beans already built.
     */
    public DeviceInfoBean createDeviceInfoBeanBuild() {
        return new DeviceInfoBean(devStr, imei, oaid, androidId, deviceModel, deviceBrand);
    }
}
