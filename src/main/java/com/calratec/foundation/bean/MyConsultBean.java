/*
 * Models the followed-car data as a top-level holder with a list of Focus entries and a showSale
 * flag, where each Focus carries one car's identity codes, registration, location, pricing and
 * instalment figures. Objects are filled through setters and read back through getters. No method
 * computes one field from another, so every value is exactly what was last set. Almost every
 * String getter in Focus swaps null for an empty string, and getKm swaps it for "0", so display
 * code can use text fields without null checks. Numbers and booleans read 0 or false until set,
 * while the Date getters and getFocusList each handle absence in their own way.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述: 我关注的车
 */
public class MyConsultBean {

    /**
     * Null until setFocusList is called; getFocusList hides that from callers.
     */
    private List<Focus> focusList;
    /**
     * A primitive, so it reads false until setShowSale(true) is called.
     */
    private boolean showSale;//显示专场

    /**
     * When the field is null this returns a brand-new empty ArrayList on every call, so a for-each
     * loop or size() is always safe. Anything added to that returned list is dropped, though: the
     * field stays null and the next call returns another empty list. To keep items, build the list
     * and pass it to setFocusList; once set, the stored list itself is returned and changes to it
     * persist.
     */
    public List<Focus> getFocusList() {
        return focusList == null ? new ArrayList<>() : focusList;
    }

    public boolean isShowSale() {
        return showSale;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through getFocusList; passing null brings back the empty-list fallback.
     */
    public void setFocusList(List<Focus> focusList) {
        this.focusList = focusList;
    }

    public void setShowSale(boolean showSale) {
        this.showSale = showSale;
    }

    /**
     * Static nested, so a Focus can be created on its own without a MyConsultBean instance; each
     * instance describes one followed car.
     */
    public static class Focus {
        private String brandCode;
        private long brandId;
        private String brandName;
        private long id;
        private String modelCode;
        private String modelName;
        private String name;
        private String color;
        private long vehicleModelId;
        private String vehicleModelName;
        private String vinNo;
        private String modelUid;
        private String plateNo;
        private long plateProvinceId;
        private String carProvince;
        private String carCity;
        private String ucpNo;
        private String seriesCode;
        /**
         * salePrice, price and againPrice are three independent doubles; nothing here derives or
         * compares them, and priceUnit is kept as separate text.
         */
        private double salePrice;
        private String typeStr;
        private String capitalCode;
        private String priceUnit;
        private String carSeriesName;
        private String seriesName;
        private String hshcUrl;
        /**
         * monthlyRepayments is an int while monthlyRent is a double, so only the rent can hold
         * fractional amounts; the repayment unit is stored separately as text.
         */
        private int monthlyRepayments;
        private String monthlyRepaymentUnit;
        private double dowPaymentRatio;
        private double monthlyRent;
        private int periods;
        private double price;
        private long carSeriesId;
        private double againPrice;
        private String fullName;
        /**
         * The field name keeps the is prefix, but its accessors are isSecondHand and
         * setSecondHand, so the bean property they expose is secondHand.
         */
        private boolean isSecondHand;
        private String displacement;
        private String gearbox;
        private int showType;
        /**
         * kmValue and km are stored independently: setting one never updates the other, so a
         * caller that needs both to agree must set both.
         */
        private int kmValue;
        private String km;
        /**
         * Unlike the String fields, Date fields have no fallback: getInitRegistDate and
         * getCreateTime return null until set.
         */
        private Date initRegistDate;
        private int publishId;
        private int carAge;
        private String focusImage;
        private int spatialModelStatus;
        private int spatialModelType;
        private boolean subscribeStatus;
        private long carCityId;
        private long carProvinceId;
        private int firstPayment;
        private String firstPaymentUnit;
        private Date createTime;
        /**
         * Same naming pattern as isSecondHand: the accessors isProprietary and setProprietary
         * expose the property as proprietary.
         */
        private boolean isProprietary;


        public double getAgainPrice() {
            return againPrice;
        }

        /**
         * Null becomes an empty string, so a Focus built with only an id still answers
         * getBrandCode().length() with 0 instead of throwing; the other String getters follow this
         * pattern except getKm.
         */
        public String getBrandCode() {
            return brandCode == null ? "" : brandCode;
        }

        public long getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName == null ? "" : brandName;
        }

        public String getCapitalCode() {
            return capitalCode == null ? "" : capitalCode;
        }

        public int getCarAge() {
            return carAge;
        }

        public String getCarCity() {
            return carCity == null ? "" : carCity;
        }

        public long getCarCityId() {
            return carCityId;
        }

        public String getCarProvince() {
            return carProvince == null ? "" : carProvince;
        }

        public long getCarProvinceId() {
            return carProvinceId;
        }

        public long getCarSeriesId() {
            return carSeriesId;
        }

        public String getCarSeriesName() {
            return carSeriesName == null ? "" : carSeriesName;
        }

        public String getColor() {
            return color == null ? "" : color;
        }

        /**
         * May return null; callers formatting this date must check it first.
         */
        public Date getCreateTime() {
            return createTime;
        }

        public String getDisplacement() {
            return displacement == null ? "" : displacement;
        }

        public double getDowPaymentRatio() {
            return dowPaymentRatio;
        }

        public int getFirstPayment() {
            return firstPayment;
        }

        public String getFirstPaymentUnit() {
            return firstPaymentUnit == null ? "" : firstPaymentUnit;
        }

        public String getFocusImage() {
            return focusImage == null ? "" : focusImage;
        }

        public String getFullName() {
            return fullName == null ? "" : fullName;
        }

        public String getGearbox() {
            return gearbox == null ? "" : gearbox;
        }

        public String getHshcUrl() {
            return hshcUrl == null ? "" : hshcUrl;
        }

        public long getId() {
            return id;
        }

        public Date getInitRegistDate() {
            return initRegistDate;
        }

        /**
         * The only String getter whose fallback is "0" rather than an empty string, so an unset
         * mileage reads as zero; an empty string that was explicitly set is still returned as is.
         */
        public String getKm() {
            return km == null ? "0" : km;
        }

        /**
         * Returns 0 when never set; it is not parsed from or kept in step with the km text.
         */
        public int getKmValue() {
            return kmValue;
        }

        public String getModelCode() {
            return modelCode == null ? "" : modelCode;
        }

        public String getModelName() {
            return modelName == null ? "" : modelName;
        }

        public String getModelUid() {
            return modelUid == null ? "" : modelUid;
        }

        public double getMonthlyRent() {
            return monthlyRent;
        }

        public String getMonthlyRepaymentUnit() {
            return monthlyRepaymentUnit == null ? "" : monthlyRepaymentUnit;
        }

        public int getMonthlyRepayments() {
            return monthlyRepayments;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public int getPeriods() {
            return periods;
        }

        public String getPlateNo() {
            return plateNo == null ? "" : plateNo;
        }

        public long getPlateProvinceId() {
            return plateProvinceId;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit == null ? "" : priceUnit;
        }

        public int getPublishId() {
            return publishId;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public String getSeriesCode() {
            return seriesCode == null ? "" : seriesCode;
        }

        public String getSeriesName() {
            return seriesName == null ? "" : seriesName;
        }

        /**
         * Plain int with no range check in the getter or setter, so it reads 0 until set and
         * returns whatever value was stored.
         */
        public int getShowType() {
            // 展示类型
            return showType;
        }

        public int getSpatialModelStatus() {
            return spatialModelStatus;
        }

        public int getSpatialModelType() {
            return spatialModelType;
        }

        public String getTypeStr() {
            return typeStr == null ? "" : typeStr;
        }

        public String getUcpNo() {
            return ucpNo == null ? "" : ucpNo;
        }

        public long getVehicleModelId() {
            return vehicleModelId;
        }

        public String getVehicleModelName() {
            return vehicleModelName == null ? "" : vehicleModelName;
        }

        public String getVinNo() {
            return vinNo == null ? "" : vinNo;
        }

        /**
         * Reads the isProprietary field; false until setProprietary(true) is called.
         */
        public boolean isProprietary() {
            return isProprietary;
        }

        public boolean isSecondHand() {
            return isSecondHand;
        }

        public boolean isSubscribeStatus() {
            return subscribeStatus;
        }

        /**
         * Like every setter in Focus, stores the value unchecked: negative or zero prices are kept
         * as given.
         */
        public void setAgainPrice(double againPrice) {
            this.againPrice = againPrice;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setBrandId(long brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCapitalCode(String capitalCode) {
            this.capitalCode = capitalCode;
        }

        public void setCarAge(int carAge) {
            this.carAge = carAge;
        }

        public void setCarCity(String carCity) {
            this.carCity = carCity;
        }

        public void setCarCityId(long carCityId) {
            this.carCityId = carCityId;
        }

        public void setCarProvince(String carProvince) {
            this.carProvince = carProvince;
        }

        public void setCarProvinceId(long carProvinceId) {
            this.carProvinceId = carProvinceId;
        }

        public void setCarSeriesId(long carSeriesId) {
            this.carSeriesId = carSeriesId;
        }

        public void setCarSeriesName(String carSeriesName) {
            this.carSeriesName = carSeriesName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Stores the caller's Date object itself, so mutating that Date afterwards also changes
         * what getCreateTime returns; setInitRegistDate behaves the same way.
         */
        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }

        public void setDowPaymentRatio(double dowPaymentRatio) {
            this.dowPaymentRatio = dowPaymentRatio;
        }

        public void setFirstPayment(int firstPayment) {
            this.firstPayment = firstPayment;
        }

        public void setFirstPaymentUnit(String firstPaymentUnit) {
            this.firstPaymentUnit = firstPaymentUnit;
        }

        public void setFocusImage(String focusImage) {
            this.focusImage = focusImage;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setGearbox(String gearbox) {
            this.gearbox = gearbox;
        }

        public void setHshcUrl(String hshcUrl) {
            this.hshcUrl = hshcUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setInitRegistDate(Date initRegistDate) {
            this.initRegistDate = initRegistDate;
        }

        /**
         * Null may be stored here, and getKm then reports "0". Setting km leaves kmValue
         * untouched.
         */
        public void setKm(String km) {
            this.km = km;
        }

        public void setKmValue(int kmValue) {
            this.kmValue = kmValue;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setModelUid(String modelUid) {
            this.modelUid = modelUid;
        }

        public void setMonthlyRent(double monthlyRent) {
            this.monthlyRent = monthlyRent;
        }

        public void setMonthlyRepaymentUnit(String monthlyRepaymentUnit) {
            this.monthlyRepaymentUnit = monthlyRepaymentUnit;
        }

        public void setMonthlyRepayments(int monthlyRepayments) {
            this.monthlyRepayments = monthlyRepayments;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public void setPlateProvinceId(long plateProvinceId) {
            this.plateProvinceId = plateProvinceId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        /**
         * Assigns without this. because the parameter name differs from the field, so there is no
         * shadowing.
         */
        public void setProprietary(boolean proprietary) {
            isProprietary = proprietary;
        }

        public void setPublishId(int publishId) {
            this.publishId = publishId;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        /**
         * Same unqualified assignment as setProprietary; the flag stays false until this is called
         * with true.
         */
        public void setSecondHand(boolean secondHand) {
            isSecondHand = secondHand;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setSpatialModelStatus(int spatialModelStatus) {
            this.spatialModelStatus = spatialModelStatus;
        }

        public void setSpatialModelType(int spatialModelType) {
            this.spatialModelType = spatialModelType;
        }

        public void setSubscribeStatus(boolean subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        public void setUcpNo(String ucpNo) {
            this.ucpNo = ucpNo;
        }

        public void setVehicleModelId(long vehicleModelId) {
            this.vehicleModelId = vehicleModelId;
        }

        public void setVehicleModelName(String vehicleModelName) {
            this.vehicleModelName = vehicleModelName;
        }

        public void setVinNo(String vinNo) {
            this.vinNo = vinNo;
        }
    }
}
