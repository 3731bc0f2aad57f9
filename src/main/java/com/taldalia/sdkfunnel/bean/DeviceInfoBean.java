/*
 * Immutable record of six device strings, fixed once through the constructor and read back
 * unchanged through getters, with no validation or formatting.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * The device a funnel report comes from.
 */
public class DeviceInfoBean {

    private final String devStr;
    private final String imei;
    private final String oaid;
    private final String androidId;
    private final String deviceModel;
    private final String deviceBrand;

    /**
     * All six parameters are Strings, so the caller has to keep this order; a swapped argument
     * still compiles.
     */
    public DeviceInfoBean(String devStr, String imei, String oaid, String androidId, String deviceModel, String deviceBrand) {
        this.devStr = devStr;
        this.imei = imei;
        this.oaid = oaid;
        this.androidId = androidId;
        this.deviceModel = deviceModel;
        this.deviceBrand = deviceBrand;
    }

    public String getDevStr() {
        return devStr;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    @Override
    public String toString() {
        // Prints every field, imei, oaid and androidId included.
        return "DeviceInfoBean{devStr=" + devStr + ", imei=" + imei + ", oaid=" + oaid + ", androidId=" + androidId + ", deviceModel=" + deviceModel + ", deviceBrand=" + deviceBrand + "}";
    }
}
