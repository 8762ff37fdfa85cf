/*
 * Carries one vehicle's detail record as a Serializable value object, so it can be written out
 * with standard Java serialization; every field is a primitive or a String. Setters store values
 * as given, and getters return them without computing anything, so no field is kept in step with
 * another. Most String getters map null to an empty string. However, getCreateTime, getHshcUrl,
 * getPlateNo, getUcpNo and getVinNo return the raw field and may yield null.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;

/**
 * 车详情
 */
public class SHDetailBean implements Serializable {

    /**
     * Int fields default to 0 when never set, so a stored 0 cannot be told apart from a missing
     * value.
     */
    private int operationType;
    private String vinNo;
    private int brandId;
    private String modelsCode;
    private String seriesCode;
    private String vehicleModelName;
    /**
     * Each name and its id are separate fields with no link kept between them: setCarProvince
     * changes only the name, and setCarProvinceId changes only the id. The city pair below works
     * the same way.
     */
    private String carProvince;
    private int carProvinceId;
    private String carCity;
    private int carCityId;
    private String plateNo;
    private String color;
    /**
     * displacement is a String and displacementValue is an int. Neither setter updates the other,
     * so a caller that sets one must also set the other if both are read.
     */
    private String displacement;
    private int displacementValue;
    private int km;
    private String initRegistDate;
    private String ucpNo;
    private String brandName;
    private String prepareDay;
    private String carStyle;
    private String carSeriesName;
    private String seatNum;
    /**
     * salePrice, firstPayment, monthlyRent and againPrice are ints with no link between them. For
     * example, setting salePrice to 100000 and firstPayment to 30000 leaves dowPaymentRatio at 0.0
     * and monthlyRent at 0 until each is set directly.
     */
    private int salePrice;
    private int firstPayment;
    private int monthlyRent;
    private String createTime;
    private int licenseId;
    private int carId;
    /**
     * Held as a double, so compare it with a tolerance rather than ==, because a value such as 0.3
     * is not exact in binary floating point.
     */
    private double dowPaymentRatio;
    private int againPrice;
    /**
     * Independent of monthlyRent and firstPayment; no total is computed from these fields.
     */
    private int periods;
    /**
     * Stored as given and never derived from initRegistDate; the bean does not recompute it.
     */
    private int carAge;
    private String compulsoryInsuranceEndDate;
    private String brandCode;
    private String hshcUrl;
    private String citySpell;

    public int getAgainPrice() {
        return againPrice;
    }

    public String getBrandCode() {
        return brandCode == null ? "" : brandCode;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public int getCarAge() {
        return carAge;
    }

    public String getCarCity() {
        return carCity == null ? "" : carCity;
    }

    public int getCarCityId() {
        return carCityId;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarProvince() {
        return carProvince == null ? "" : carProvince;
    }

    public int getCarProvinceId() {
        return carProvinceId;
    }

    public String getCarSeriesName() {
        return carSeriesName == null ? "" : carSeriesName;
    }

    public String getCarStyle() {
        return carStyle == null ? "" : carStyle;
    }

    public String getCitySpell() {
        return citySpell == null ? "" : citySpell;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public String getCompulsoryInsuranceEndDate() {
        return compulsoryInsuranceEndDate == null ? "" : compulsoryInsuranceEndDate;
    }

    public String getCreateTime() {
        // Returns the field as is, so a never-set createTime comes back null. This differs from
        // getCitySpell and most other String getters, which return an empty string.
        return createTime;
    }

    public String getDisplacement() {
        return displacement == null ? "" : displacement;
    }

    public int getDisplacementValue() {
        return displacementValue;
    }

    public double getDowPaymentRatio() {
        return dowPaymentRatio;
    }

    public int getFirstPayment() {
        return firstPayment;
    }

    public String getHshcUrl() {
        // Also returns null when unset, so callers using it as a URL must check it first.
        return hshcUrl;
    }

    public String getInitRegistDate() {
        return initRegistDate == null ? "" : initRegistDate;
    }

    public int getKm() {
        return km;
    }

    public int getLicenseId() {
        return licenseId;
    }

    public String getModelsCode() {
        return modelsCode == null ? "" : modelsCode;
    }

    public int getMonthlyRent() {
        return monthlyRent;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getPeriods() {
        return periods;
    }

    public String getPlateNo() {
        // Returns null when unset, as getUcpNo and getVinNo also do.
        return plateNo;
    }

    public String getPrepareDay() {
        return prepareDay == null ? "" : prepareDay;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public String getSeatNum() {
        return seatNum == null ? "" : seatNum;
    }

    public String getSeriesCode() {
        return seriesCode == null ? "" : seriesCode;
    }

    public String getUcpNo() {
        return ucpNo;
    }

    public String getVehicleModelName() {
        return vehicleModelName == null ? "" : vehicleModelName;
    }

    public String getVinNo() {
        // Null passes through here too, so check the result before calling methods on it.
        return vinNo;
    }

    public void setAgainPrice(int againPrice) {
        this.againPrice = againPrice;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCarAge(int carAge) {
        this.carAge = carAge;
    }

    public void setCarCity(String carCity) {
        this.carCity = carCity;
    }

    public void setCarCityId(int carCityId) {
        this.carCityId = carCityId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarProvince(String carProvince) {
        this.carProvince = carProvince;
    }

    public void setCarProvinceId(int carProvinceId) {
        this.carProvinceId = carProvinceId;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public void setCarStyle(String carStyle) {
        this.carStyle = carStyle;
    }

    public void setCitySpell(String citySpell) {
        this.citySpell = citySpell;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCompulsoryInsuranceEndDate(String compulsoryInsuranceEndDate) {
        this.compulsoryInsuranceEndDate = compulsoryInsuranceEndDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setDisplacementValue(int displacementValue) {
        this.displacementValue = displacementValue;
    }

    public void setDowPaymentRatio(double dowPaymentRatio) {
        this.dowPaymentRatio = dowPaymentRatio;
    }

    public void setFirstPayment(int firstPayment) {
        this.firstPayment = firstPayment;
    }

    public void setHshcUrl(String hshcUrl) {
        this.hshcUrl = hshcUrl;
    }

    public void setInitRegistDate(String initRegistDate) {
        this.initRegistDate = initRegistDate;
    }

    public void setKm(int km) {
        this.km = km;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public void setModelsCode(String modelsCode) {
        this.modelsCode = modelsCode;
    }

    public void setMonthlyRent(int monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setPrepareDay(String prepareDay) {
        this.prepareDay = prepareDay;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setUcpNo(String ucpNo) {
        this.ucpNo = ucpNo;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }
}
