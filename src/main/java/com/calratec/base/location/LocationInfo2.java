/*
 * Holds one location fix as plain data: coordinates plus city, province, district and street
 * names, filled either through the six-argument constructor or through the setters. The string
 * getters turn a null field into an empty string, so callers can use the text without null checks.
 */
package com.calratec.base.location;

/**
 * 定位结果
 */
public class LocationInfo2 {
    /**
     * Latitude and longitude stay 0.0 when the no-argument constructor is used and no setter runs.
     */
    double latitude;//纬度
    double longitude;//经度
    String city, province, district, street;//市 省 县 道

    public LocationInfo2() {
    }

    public LocationInfo2(double latitude, double longitude, String city, String province, String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
        this.district = district;
        this.street = street;
    }

    public String getCity() {
        // A null city comes back as an empty string, and the district, province and street getters
        // follow the same rule.
        return city == null ? "" : city;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public String getStreet() {
        return street == null ? "" : street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so unlike the getters a null city prints as city='null'.
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                '}';
    }

}
