/*
 * Collects device identifiers, phone brand, network type and location into one object that is
 * serialized as JSON.
 */
package com.calratec.foundation.bean;

/**
 * 提供给 H5 的设备信息（序列化为 JSON）
 */
public class EquipmentInfo {
    private String androidImei;
    private String macAddr;
    private String mobileBrands;
    /**
     * Field and getter names, including the spelling networt, set the JSON key, so renaming them
     * changes what the receiver sees.
     */
    private String networtType;
    /**
     * Latitude then longitude in one string, joined by a comma, for example "31.2,121.5".
     */
    private String locationData; // "lat,lng"

    public String getAndroidImei() {
        return androidImei;
    }

    public void setAndroidImei(String androidImei) {
        this.androidImei = androidImei;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getMobileBrands() {
        return mobileBrands;
    }

    public void setMobileBrands(String mobileBrands) {
        this.mobileBrands = mobileBrands;
    }

    public String getNetwortType() {
        return networtType;
    }

    public void setNetwortType(String networtType) {
        this.networtType = networtType;
    }

    public String getLocationData() {
        return locationData;
    }

    public void setLocationData(String locationData) {
        this.locationData = locationData;
    }
}
