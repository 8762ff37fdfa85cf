/*
 * Collects the filter, sort and paging inputs of a used-vehicle search in one mutable bean, where
 * each setter stores its value unchanged and the matching getter returns it. String filters come
 * back as an empty string when unset. The boxed numeric ones (page, ids, order type, periods,
 * prices) come back as null, so consumers test text for emptiness and numbers for null. Range
 * bounds are kept as text and are never compared here, so a start above its end, or a minimum
 * price above the maximum, is stored as given.
 */
package com.calratec.foundation.bean;

public class UsedVehicleQueryParam {

    /**
     * Boxed, so an unset page number or page size stays null instead of defaulting to 0.
     */
    private Integer pageNum;
    private Integer pageSize;
    private String keyword;
    private String brandCode;
    private Long   carCityId;
    private Long   carProvinceId;

    /**
     * Age, mileage and displacement bounds are held as strings; parsing them and checking that
     * start does not exceed end is left to whoever reads them.
     */
    private String   carAgeStart;
    private String   carAgeEnd;
    private String   kmStart;
    private String   kmEnd;
    private String   color;
    private Integer  orderType;
    private String   displacement;
    private String   displacementStart;
    private String   displacementEnd;
    private String   gearbox;
    /**
     * Price bounds are Doubles with no check that minSalePrice is at most maxSalePrice; either may
     * be null on its own.
     */
    private Double   maxSalePrice;
    private Double   minSalePrice;
    private Integer  periods;

    public void setPeriods(Integer periods) {
        this.periods = periods;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setDisplacementStart(String displacementStart) {
        this.displacementStart = displacementStart;
    }

    public void setDisplacementEnd(String displacementEnd) {
        this.displacementEnd = displacementEnd;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setCarAgeStart(String carAgeStart) {
        this.carAgeStart = carAgeStart;
    }

    public void setCarAgeEnd(String carAgeEnd) {
        this.carAgeEnd = carAgeEnd;
    }

    public void setKmStart(String kmStart) {
        this.kmStart = kmStart;
    }

    public void setKmEnd(String kmEnd) {
        this.kmEnd = kmEnd;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setCarCityId(Long carCityId) {
        this.carCityId = carCityId;
    }

    public void setCarProvinceId(Long carProvinceId) {
        this.carProvinceId = carProvinceId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The accessor pair is named keyWord with a capital W while the field is keyword, so bean
     * introspection sees a property called keyWord and a field-based mapper sees keyword.
     */
    public void setKeyWord(String keyWord) {
        this.keyword = keyWord;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }


    public Integer getPeriods() {
        return periods;
    }

    /**
     * Returns an empty string when unset; every String getter below follows the same rule, but the
     * Integer, Long and Double getters do not.
     */
    public String getCarAgeStart() {
        return null == carAgeStart ? "" : carAgeStart;
    }

    public String getCarAgeEnd() {
        return null == carAgeEnd ? "" : carAgeEnd;
    }

    public String getKmStart() {
        return null == kmStart ? "" : kmStart;
    }

    public String getKmEnd() {
        return null == kmEnd ? "" : kmEnd;
    }

    public String getGearbox() {
        return null == gearbox ? "" : gearbox;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getKeyWord() {
        return null == keyword ? "" : keyword;
    }

    public String getBrandCode() {
        return null == brandCode ? "" : brandCode;
    }

    /**
     * Unlike the String getters, this returns null when no city was set, and so does
     * getCarProvinceId.
     */
    public Long getCarCityId() {
        return carCityId;
    }

    public Long getCarProvinceId() {
        return carProvinceId;
    }

    public String getColor() {
        return null == color ? "" : color;
    }

    public String getDisplacement() {
        return null == displacement ? "" : displacement;
    }

    public String getDisplacementStart() {
        return null == displacementStart ? "" : displacementStart;
    }

    public String getDisplacementEnd() {
        return null == displacementEnd ? "" : displacementEnd;
    }

    public Double getMaxSalePrice() {
        return maxSalePrice;
    }

    public Double getMinSalePrice() {
        return minSalePrice;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setMaxSalePrice(Double maxSalePrice) {
        this.maxSalePrice = maxSalePrice;
    }

    public void setMinSalePrice(Double minSalePrice) {
        this.minSalePrice = minSalePrice;
    }
}
