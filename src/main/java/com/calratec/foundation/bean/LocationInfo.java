/*
 * Describes one store location: address parts, region codes, contact details, hours, coordinates
 * and a status label. The String getters return an empty string for null, except getName, which
 * falls back to a fixed non-empty store name.
 */
package com.calratec.foundation.bean;

public class LocationInfo {
    private String address;
    private String city;
    private String cityCode;
    private String code;
    /**
     * Distance is kept as text in two forms, a raw value and a display string. No code here
     * converts between them.
     */
    private String distance;
    private String distanceStr;
    private String hours;
    /**
     * The id is a String, and getId returns an empty string when it is unset, so an empty id means
     * none was provided.
     */
    private String id;
    private String identifier;
    /**
     * Primitive doubles, so an unset location reads 0.0, 0.0 and looks like a real point. Callers
     * that plot it cannot tell the coordinates were never filled.
     */
    private double latitude;
    private double longitude;
    private String name;
    private String phone;
    private String province;
    private String provinceCode;

    private String statusName;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getCityCode() {
        return cityCode == null ? "" : cityCode;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public String getDistanceStr() {
        return distanceStr == null ? "" : distanceStr;
    }

    public String getHours() {
        return hours == null ? "" : hours;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getIdentifier() {
        return identifier == null ? "" : identifier;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A missing name returns a fixed placeholder label rather than an empty string.
     * getName().isEmpty() is true only when an empty name was set explicitly.
     */
    public String getName() {
        return name == null ? "示例汽车门店" : name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public String getProvinceCode() {
        return provinceCode == null ? "" : provinceCode;
    }

    public String getStatusName() {
        return statusName == null ? "" : statusName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
