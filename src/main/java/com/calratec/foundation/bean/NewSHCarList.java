/*
 * Holds one listing result: a total count plus a list of ListBean rows, each with a car's identity
 * codes, registration text, mileage, prices, instalment figures and location. Both classes are
 * Serializable plain data holders filled by setters. Unlike the other beans in this package, most
 * getters return the raw field, so unset Strings come back as null; only getInitRegistDate and
 * getTypeStr fall back to an empty string. Money, mileage and ids are ints or a long, and dates
 * stay as Strings.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;
import java.util.List;

public class NewSHCarList implements Serializable {

    /**
     * Set on its own and not computed from list, so it can differ from getList().size().
     */
    private int total;
    private List<ListBean> list;

    /**
     * Returns the field unchanged, null included, so callers must check for null before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        // Reads 0 when never set, which cannot be told apart from a genuine zero.
        return total;
    }

    /**
     * Stores the given list reference without copying.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * An inner (non-static) class: each ListBean keeps a reference to the NewSHCarList that
     * created it, so outside code must write outer.new ListBean(). Java serialization of a
     * ListBean also writes that enclosing NewSHCarList.
     */
    public class ListBean implements Serializable {

        private String vinNo;
        private String modelsCode;
        private String vehicleModelName;
        /**
         * Registration and creation dates are kept as raw text; nothing here parses them.
         */
        private String initRegistDate;
        /**
         * km, salePrice, monthlyRent, firstPayment and againPrice are ints, so they hold whole
         * numbers only; dowPaymentRatio is the one double among the money fields.
         */
        private int km;
        private int salePrice;
        private String color;
        private String ucpNo;
        private String plateNo;
        private String seatNum;
        /**
         * Plain int with no allowed-value check; reads 0 until set.
         */
        private int operationType;
        private int brandId;
        private String seriesCode;
        private String brandCode;
        private String carStyle;
        private int monthlyRent;
        private String prepareDay;
        private String typeStr;
        private String carSeriesName;
        private String brandName;
        private double dowPaymentRatio;
        private int periods;
        /**
         * A numeric value stored next to the displacement text; the two are set separately and
         * never checked against each other.
         */
        private int displacementValue;
        private long id;
        private int carAge;
        private int firstPayment;
        private String displacement;
        private String hshcUrl;
        private int againPrice;
        /**
         * carCityId and carProvinceId are int here, whereas the matching fields in
         * MyConsultBean.Focus are long.
         */
        private int carCityId;
        private int carProvinceId;
        private String carCity;
        private String carProvince;
        private String createTime;

        public String getVinNo() {
            return vinNo;
        }

        public void setVinNo(String vinNo) {
            this.vinNo = vinNo;
        }

        public String getModelsCode() {
            return modelsCode;
        }

        public void setModelsCode(String modelsCode) {
            this.modelsCode = modelsCode;
        }

        public String getVehicleModelName() {
            return vehicleModelName;
        }

        public void setVehicleModelName(String vehicleModelName) {
            this.vehicleModelName = vehicleModelName;
        }

        /**
         * Falls back to an empty string for null, one of only two getters in ListBean that do so.
         */
        public String getInitRegistDate() {
            return initRegistDate == null ? "" : initRegistDate;
        }

        public void setInitRegistDate(String initRegistDate) {
            this.initRegistDate = initRegistDate;
        }

        public int getKm() {
            return km;
        }

        public void setKm(int km) {
            this.km = km;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getUcpNo() {
            return ucpNo;
        }

        public void setUcpNo(String ucpNo) {
            this.ucpNo = ucpNo;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public String getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(String seatNum) {
            this.seatNum = seatNum;
        }

        public int getOperationType() {
            return operationType;
        }

        public void setOperationType(int operationType) {
            this.operationType = operationType;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public int getMonthlyRent() {
            return monthlyRent;
        }

        public void setMonthlyRent(int monthlyRent) {
            this.monthlyRent = monthlyRent;
        }

        public String getPrepareDay() {
            return prepareDay;
        }

        public void setPrepareDay(String prepareDay) {
            this.prepareDay = prepareDay;
        }

        /**
         * The other null-to-empty getter; getTypeStr() can be appended or compared without a null
         * check.
         */
        public String getTypeStr() {
            return typeStr == null ? "" : typeStr;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        /**
         * Returns null when unset, like most getters in this class.
         */
        public String getCarSeriesName() {
            return carSeriesName;
        }

        public void setCarSeriesName(String carSeriesName) {
            this.carSeriesName = carSeriesName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public double getDowPaymentRatio() {
            return dowPaymentRatio;
        }

        public void setDowPaymentRatio(double dowPaymentRatio) {
            this.dowPaymentRatio = dowPaymentRatio;
        }

        public int getPeriods() {
            return periods;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public int getDisplacementValue() {
            return displacementValue;
        }

        public void setDisplacementValue(int displacementValue) {
            this.displacementValue = displacementValue;
        }

        /**
         * A long, so ids beyond the int range fit, unlike brandId and the city and province ids.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCarAge() {
            return carAge;
        }

        public void setCarAge(int carAge) {
            this.carAge = carAge;
        }

        public int getFirstPayment() {
            return firstPayment;
        }

        public void setFirstPayment(int firstPayment) {
            this.firstPayment = firstPayment;
        }

        public String getDisplacement() {
            return displacement;
        }

        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }

        public String getHshcUrl() {
            return hshcUrl;
        }

        public void setHshcUrl(String hshcUrl) {
            this.hshcUrl = hshcUrl;
        }

        public String getCarStyle() {
            return carStyle;
        }

        public void setCarStyle(String carStyle) {
            this.carStyle = carStyle;
        }

        public int getAgainPrice() {
            return againPrice;
        }

        /**
         * Takes an int, so a caller holding a fractional amount must round it before passing it
         * in.
         */
        public void setAgainPrice(int againPrice) {
            this.againPrice = againPrice;
        }

        public String getCarCity() {
            return carCity;
        }

        public void setCarCity(String carCity) {
            this.carCity = carCity;
        }

        public int getCarCityId() {
            return carCityId;
        }

        public void setCarCityId(int carCityId) {
            this.carCityId = carCityId;
        }

        public String getCarProvince() {
            return carProvince;
        }

        public void setCarProvince(String carProvince) {
            this.carProvince = carProvince;
        }

        public int getCarProvinceId() {
            return carProvinceId;
        }

        public void setCarProvinceId(int carProvinceId) {
            this.carProvinceId = carProvinceId;
        }

        /**
         * Raw text, null when unset; unlike getInitRegistDate, there is no empty-string fallback.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
