/*
 * Holds one vehicle listing as a serializable bean whose setters store values unchanged and whose
 * getters return them. Every String getter turns null into an empty string, so callers never
 * null-check text. Numeric fields are primitives, so an unset id, price or count reads as 0 and
 * cannot be told apart from a real 0. A layoutType value travels with the data and is switched
 * between 0 and 1 by two helper methods. No serialVersionUID is declared, so the serialized form
 * is tied to the class shape and changes when fields are added or removed.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object
 * without custom read or write methods.
 */
public class VehicleList implements Serializable{

    /**
     * Starts at 0, the value setNormalLayoutType also writes; setBigPicLayoutType writes 1, and
     * setLayoutType accepts any int without checking it against these two.
     */
    private int     layoutType = 0;
    private long    id;
    private String  typeStr;
    private String  vinNo;
    private String  ucpNo;
    private String  hshcUrl;
    /**
     * Held as an int, so this ratio carries no fractional part; whatever integer the producer
     * supplies is kept as is.
     */
    private int     dowPaymentRatio;
    private int     carCityId;
    private String  carCity;
    private String  fullName;
    private int     monthlyRent;
    private int     periods;
    private int     carProvinceId;
    private String  carProvince;
    private int     carAge;
    private int     brandId;
    private String  brandName;
    private String  vehicleModelName;
    private int     vehicleModelId;
    private String  carSeriesName;
    private int     carSeriesId;
    private String  gearbox;
    private int     km;
    /**
     * Both timestamps are plain longs that are stored and returned unchanged, with no conversion,
     * so their unit is whatever the producer used.
     */
    private long    initRegistDate;
    private long    createTime;
    private int     firstPayment;
    private int     plateProvinceId;
    private String  color;
    private String  displacement;
    private String  plateNo;
    /**
     * Prices are ints, so values beyond Integer.MAX_VALUE or with fractions cannot be stored here.
     */
    private int     againPrice;
    private int     salePrice;

    public int getAgainPrice() {
        return againPrice;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getCarAge() {
        return carAge;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Shorthand for setLayoutType(1); getLayoutType returns 1 afterwards until another layout
     * setter runs.
     */
    public void setBigPicLayoutType() {
        this.layoutType = 1;
    }

    /**
     * Shorthand for setLayoutType(0), restoring the initial value of the field.
     */
    public void setNormalLayoutType() {
        this.layoutType = 0;
    }

    public long getId() {
        return id;
    }

    public int getMonthlyRent() {
        return monthlyRent;
    }

    /**
     * Like every String getter in this class, returns an empty string rather than null, so an
     * unset field and one set to an empty string look the same to callers.
     */
    public String getTypeStr() {
        return null == typeStr ? "" : typeStr;
    }

    public String getVinNo() {
        return null == vinNo ? "" : vinNo;
    }

    public String getUcpNo() {
        return null == ucpNo ? "" : ucpNo;
    }

    public int getDowPaymentRatio() {
        return dowPaymentRatio;
    }

    public int getPeriods() {
        return periods;
    }

    public int getCarProvinceId() {
        return carProvinceId;
    }

    public int getCarCityId() {
        return carCityId;
    }

    public String getCarProvince() {
        return null == carProvince ? "" : carProvince;
    }

    public String getCarCity() {
        return null == carCity ? "" : carCity;
    }

    public String getFullName() {
        return null == fullName ? "" : fullName;
    }

    public int getFirstPayment() {
        return firstPayment;
    }

    public String getBrandName() {
        return null == brandName ? "" : brandName;
    }

    public String getVehicleModelName() {
        return null == vehicleModelName ? "" : vehicleModelName;
    }

    public String getHshcUrl() {
        return null == hshcUrl ? "" : hshcUrl;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getVehicleModelId() {
        return vehicleModelId;
    }

    public int getCarSeriesId() {
        return carSeriesId;
    }

    public String getGearbox() {
        return null == gearbox ? "" : gearbox;
    }

    public int getKm() {
        return km;
    }

    public long getInitRegistDate() {
        return initRegistDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPlateProvinceId() {
        return plateProvinceId;
    }

    public String getCarSeriesName() {
        return null == carSeriesName ? "" : carSeriesName;
    }

    public String getColor() {
        return null == color ? "" : color;
    }

    public String getDisplacement() {
        return null == displacement ? "" : displacement;
    }

    public String getPlateNo() {
        return null == plateNo ? "" : plateNo;
    }

    /**
     * Setters do no validation, trimming or range checks; null strings are kept in the fields and
     * only masked when read back through the getters.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public void setUcpNo(String ucpNo) {
        this.ucpNo = ucpNo;
    }

    public void setCarProvinceId(int carProvinceId) {
        this.carProvinceId = carProvinceId;
    }

    public void setCarCityId(int carCityId) {
        this.carCityId = carCityId;
    }

    public void setCarProvince(String carProvince) {
        this.carProvince = carProvince;
    }

    public void setCarCity(String carCity) {
        this.carCity = carCity;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setCarAge(int carAge) {
        this.carAge = carAge;
    }

    public void setMonthlyRent(int monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setHshcUrl(String hshcUrl) {
        this.hshcUrl = hshcUrl;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public void setVehicleModelId(int vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public void setKm(int km) {
        this.km = km;
    }

    public void setInitRegistDate(long initRegistDate) {
        this.initRegistDate = initRegistDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFirstPayment(int firstPayment) {
        this.firstPayment = firstPayment;
    }

    public void setPlateProvinceId(int plateProvinceId) {
        this.plateProvinceId = plateProvinceId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setDowPaymentRatio(int dowPaymentRatio) {
        this.dowPaymentRatio = dowPaymentRatio;
    }

    /**
     * The sale price and the value set by setAgainPrice are independent; nothing here keeps them
     * consistent with each other or with firstPayment.
     */
    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setAgainPrice(int againPrice) {
        this.againPrice = againPrice;
    }
}
