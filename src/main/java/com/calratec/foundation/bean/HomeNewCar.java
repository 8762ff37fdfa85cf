/*
 * Holds one page of a car list response: a list of Car entries plus paging counters, where the int
 * flag hasNext is read as a boolean through isHasNext. Car carries display fields for one vehicle,
 * including price and payment amounts with their unit strings, a list of CarTagDTOListDTO tags,
 * and a layoutType that only the three preset setters change. Most String and list getters turn
 * null into an empty value, so callers can read a partly filled object without null checks. The
 * tag list and all tag fields are the exceptions.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：没有车系的列表车型接口
 */
public class HomeNewCar {
    private List<Car> carList;
    /**
     * Raw paging flag. isHasNext treats only the value 1 as true, so 0, 2 or a negative value all
     * mean no further page.
     */
    private int hasNext;
    /**
     * The three counters start at 0, so an object whose setters were never called reports page 0
     * and a total of 0.
     */
    private int nextPage=0;
    private int pageNum=0;
    private int totalCount=0;

    public List<Car> getCarList() {
        // When the field is null, a new empty ArrayList is built on each call, so items added to
        // that returned list are not kept in this object; call setCarList to store a list.
        return carList == null ? new ArrayList<>() : carList;
    }

    public int getHasNext() {
        return hasNext;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Strict comparison with 1: for example, hasNext 1 gives true, while hasNext 0 or 2 gives
     * false. getHasNext still exposes the raw int.
     */
    public boolean isHasNext(){
        return hasNext==1;
    }

    public void setCarList(List<Car> carList) {
        this.carList = carList;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One vehicle entry. Its String getters return an empty string in place of null, while numeric
     * fields default to 0 and proprietary to false.
     */
    public static class Car {
        private String brandCode;
        private String brandName;
        private String capitalCode;
        private List<CarTagDTOListDTO> carTagDTOList;
        private String carVin;
        /**
         * firstPayment and price are doubles while monthlyRepayments is an int, so a fractional
         * monthly amount cannot be held here.
         */
        private double firstPayment;
        private String firstPaymentUnit;
        private String focusImage;
        private String fullName;
        private int id;
        private String modelCode;
        private String modelName;
        private String monthlyRepaymentUnit;
        private int monthlyRepayments;
        private String name;
        private double price;
        private String priceUnit;
        private int publishId;
        private String seriesCode;
        private String seriesName;
        private boolean proprietary;
        /**
         * Selects a layout variant: 0 normal, 1 big picture, 2 sale. It is set only through
         * setNormalLayoutType, setBigPicLayoutType and setSaleLayoutType, since there is no setter
         * taking an int.
         */
        private int layoutType = 0;


        public String getBrandCode() {
            return brandCode == null ? "" : brandCode;
        }

        public String getBrandName() {
            return brandName == null ? "" : brandName;
        }

        public String getCapitalCode() {
            return capitalCode == null ? "" : capitalCode;
        }

        public List<CarTagDTOListDTO> getCarTagDTOList() {
            // Returned as stored and may be null, unlike the other collection and String getters
            // here, so check before iterating.
            return carTagDTOList;
        }

        public String getCarVin() {
            return carVin == null ? "" : carVin;
        }

        public double getFirstPayment() {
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

        public int getId() {
            return id;
        }

        public int getLayoutType() {
            return layoutType;
        }

        public String getModelCode() {
            return modelCode == null ? "" : modelCode;
        }

        public String getModelName() {
            return modelName == null ? "" : modelName;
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

        public double getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit == null ? "" : priceUnit;
        }

        public int getPublishId() {
            return publishId;
        }

        public String getSeriesCode() {
            return seriesCode == null ? "" : seriesCode;
        }

        public String getSeriesName() {
            return seriesName == null ? "" : seriesName;
        }

        public boolean isProprietary() {
            return proprietary;
        }

        /**
         * Sets layoutType to 1. Calling another layout setter afterwards overwrites it, so the
         * last call wins.
         */
        public void setBigPicLayoutType() {
            layoutType = 1;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCapitalCode(String capitalCode) {
            this.capitalCode = capitalCode;
        }

        /**
         * Stores the reference as given, including null, which getCarTagDTOList then returns
         * unchanged.
         */
        public void setCarTagDTOList(List<CarTagDTOListDTO> carTagDTOList) {
            this.carTagDTOList = carTagDTOList;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public void setFirstPayment(double firstPayment) {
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

        public void setId(int id) {
            this.id = id;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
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

        public void setNormalLayoutType() {
            layoutType = 0;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public void setProprietary(boolean proprietary) {
            this.proprietary = proprietary;
        }

        public void setPublishId(int publishId) {
            this.publishId = publishId;
        }

        public void setSaleLayoutType() {
            layoutType = 2;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }
    }

    /**
     * Tag attached to a Car. Every field is a boxed type with no null default, so getters may
     * return null, and assigning getFlag, getId or getTagId to an int throws NullPointerException
     * when unset.
     */
    public static class CarTagDTOListDTO {
        private Integer flag;
        private Integer id;
        private Integer tagId;
        private String tagName;

        public Integer getFlag() {
            return flag;
        }

        public Integer getId() {
            return id;
        }

        public Integer getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setFlag(Integer flag) {
            this.flag = flag;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTagId(Integer tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
