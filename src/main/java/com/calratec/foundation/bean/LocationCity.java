/*
 * The city resolved from location, with code, name and spell. These carry the same information as
 * City's code, name and spell under different field names.
 */
package com.calratec.foundation.bean;

/**
 * 按定位得到的城市
 */
public class LocationCity {
    private String cityCode;
    private String cityName;
    private String citySpell;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitySpell() {
        return citySpell;
    }

    public void setCitySpell(String citySpell) {
        this.citySpell = citySpell;
    }
}
