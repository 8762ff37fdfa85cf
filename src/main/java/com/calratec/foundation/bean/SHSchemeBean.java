/*
 * Holds one scheme result as plain mutable beans: a single down-payment entry, a single month
 * entry and a list of entries. Each entry is a static nested class carrying the same forty fields
 * of codes, names, ids, amounts, rates and a term. Data goes in only through setters and comes out
 * only through getters, with no field initializers, checks or derived values, so each field keeps
 * whatever a caller or mapper last stored. The three nested types share no state and are linked
 * only by being held in the outer bean. Only the outer bean and DownPaymentSchemeBean override
 * toString, and that is the only place where fields are combined.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable but declares no serialVersionUID, so the runtime computes one from each
 * class's shape. Adding, removing or retyping a field here or in a nested bean changes that
 * class's computed id, and copies serialized before the change can then no longer be read back.
 */
public class SHSchemeBean implements Serializable {

    /**
     * Null until setDownPaymentScheme is called; in that case the outer toString prints the word
     * null in its place.
     */
    private DownPaymentSchemeBean downPaymentScheme;
    /**
     * Declared through the List interface, which is not itself Serializable. Serializing the outer
     * bean succeeds only if the list object actually stored is serializable (each element already
     * is); otherwise writeObject throws NotSerializableException.
     */
    private List<ListSchemesBean> listSchemes;
    /**
     * MonthSchemeBean has no toString of its own, so the outer toString prints this field through
     * Object.toString: the class name and an identity hash, with none of its values.
     */
    private MonthSchemeBean monthScheme;

    /**
     * Returns the stored reference itself, so changes made through the returned bean also change
     * this bean's entry.
     */
    public DownPaymentSchemeBean getDownPaymentScheme() {
        return downPaymentScheme;
    }

    /**
     * Returns the list as stored, which is null if it was never set. Callers that iterate must
     * check for null, and adding to or removing from the returned list edits this bean's content.
     */
    public List<ListSchemesBean> getListSchemes() {
        return listSchemes;
    }

    /**
     * Nothing is created lazily: on a bean built without setMonthScheme this returns null.
     */
    public MonthSchemeBean getMonthScheme() {
        return monthScheme;
    }

    /**
     * Replaces the entry without copying it; passing null clears it.
     */
    public void setDownPaymentScheme(DownPaymentSchemeBean downPaymentScheme) {
        this.downPaymentScheme = downPaymentScheme;
    }

    /**
     * Keeps the caller's list reference, not a copy. Later additions to or clearing of that list
     * show up through getListSchemes and in toString.
     */
    public void setListSchemes(List<ListSchemesBean> listSchemes) {
        this.listSchemes = listSchemes;
    }

    /**
     * Overwrites any earlier month entry; the old bean is simply dropped from this holder.
     */
    public void setMonthScheme(MonthSchemeBean monthScheme) {
        this.monthScheme = monthScheme;
    }

    @Override
    public String toString() {
        // Joins the three parts in the order month, down payment, list, which differs from their
        // declaration order, and quotes none of them. Example: with only the down-payment part set
        // and one list element, the output reads SHSchemeBean{monthScheme=null,
        // downPaymentScheme=DownPaymentSchemeBean{provideId=...}, listSchemes=[...]}. The
        // bracketed list element shows a class name and hash, because ListSchemesBean has no
        // toString.
        return "SHSchemeBean{" +
                "monthScheme=" + monthScheme +
                ", downPaymentScheme=" + downPaymentScheme +
                ", listSchemes=" + listSchemes +
                '}';
    }

    /**
     * Being static, it can be created with no enclosing SHSchemeBean instance, which reflective
     * construction through a no-argument constructor requires. It holds the same forty fields as
     * its two siblings and adds no toString.
     */
    public static class ListSchemesBean implements Serializable {

        /**
         * Text fields have no initializer and their getters do not replace null, so any text field
         * that was never set reads back as null.
         */
        private String availableArea;
        private String brandCode;
        /**
         * An int cannot express absence: an id that was never set reads as 0, and that is
         * indistinguishable from a real stored zero.
         */
        private int brandId;
        private String brandName;
        private String capitalCode;
        private String capitalName;
        private String carPic;
        private int carPriceId;
        private String carVin;
        private String channel;
        private String channelName;
        private String color;
        private String commodityId;
        private String costAvailableArea;
        /**
         * This is the only double in the field set, so it keeps fractional values such as 0.25.
         * finalPayRate, two lines below, is an int; converting 0.25 into it with an (int) cast
         * stores 0.
         */
        private double downPayRate;
        /**
         * Amount fields are int, so they hold whole units only, up to 2,147,483,647. Adding two
         * large amounts past that limit wraps silently to a negative number.
         */
        private int downPayment;
        private int finalPayRate;
        private int finalPayment;
        private int guidePrice;
        private int invest;
        private String modelCode;
        private int modelId;
        private String modelName;
        private int monthPayment;
        private int productId;
        private String projectCode;
        private int projectId;
        private String projectLine;
        private String projectLineName;
        private String projectName;
        private int provideId;
        private String seriesCode;
        private int seriesId;
        private String seriesName;
        private String spuCode;
        private int spuId;
        /**
         * A plain int with no range check; zero, negative and very large values are all kept as
         * given.
         */
        private int term;
        private String unionId;
        private String vehicleType;
        private String vehicleTypeName;


        /**
         * Getters here return fields unchanged, with no defaulting. This differs from
         * SearchContent's getters, which turn null into an empty string.
         */
        public String getAvailableArea() {
            return availableArea;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCapitalCode() {
            return capitalCode;
        }

        public String getCapitalName() {
            return capitalName;
        }

        public String getCarPic() {
            return carPic;
        }

        public int getCarPriceId() {
            return carPriceId;
        }

        public String getCarVin() {
            return carVin;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getColor() {
            return color;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public String getCostAvailableArea() {
            return costAvailableArea;
        }

        /**
         * Returns a double, so a value stored as 0.1 comes back as the nearest binary double. Sums
         * of such rates can differ from the exact decimal in their last digits.
         */
        public double getDownPayRate() {
            return downPayRate;
        }

        public int getDownPayment() {
            return downPayment;
        }

        /**
         * Returns an int, unlike getDownPayRate, so code that handles both rates the same way has
         * to convert between the two types.
         */
        public int getFinalPayRate() {
            return finalPayRate;
        }

        public int getFinalPayment() {
            return finalPayment;
        }

        public int getGuidePrice() {
            return guidePrice;
        }

        public int getInvest() {
            return invest;
        }

        public String getModelCode() {
            return modelCode;
        }

        public int getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }

        /**
         * Returns the stored whole number as is; nothing here computes it from the down payment,
         * final payment or term.
         */
        public int getMonthPayment() {
            return monthPayment;
        }

        public int getProductId() {
            return productId;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public int getProjectId() {
            return projectId;
        }

        public String getProjectLine() {
            return projectLine;
        }

        public String getProjectLineName() {
            return projectLineName;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getProvideId() {
            return provideId;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSpuCode() {
            return spuCode;
        }

        public int getSpuId() {
            return spuId;
        }

        /**
         * A term that was never set comes back as 0, so code that divides by it must check for
         * zero first.
         */
        public int getTerm() {
            return term;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        /**
         * Setters store the argument exactly as given, with no trimming, null check or validation,
         * and each call overwrites the earlier value.
         */
        public void setAvailableArea(String availableArea) {
            this.availableArea = availableArea;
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

        public void setCapitalCode(String capitalCode) {
            this.capitalCode = capitalCode;
        }

        public void setCapitalName(String capitalName) {
            this.capitalName = capitalName;
        }

        public void setCarPic(String carPic) {
            this.carPic = carPic;
        }

        public void setCarPriceId(int carPriceId) {
            this.carPriceId = carPriceId;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public void setCostAvailableArea(String costAvailableArea) {
            this.costAvailableArea = costAvailableArea;
        }

        /**
         * Accepts any double, including negative values, NaN and infinity; none of them is
         * rejected.
         */
        public void setDownPayRate(double downPayRate) {
            this.downPayRate = downPayRate;
        }

        public void setDownPayment(int downPayment) {
            this.downPayment = downPayment;
        }

        /**
         * Takes an int, so only whole-number rates can be passed in.
         */
        public void setFinalPayRate(int finalPayRate) {
            this.finalPayRate = finalPayRate;
        }

        public void setFinalPayment(int finalPayment) {
            this.finalPayment = finalPayment;
        }

        public void setGuidePrice(int guidePrice) {
            this.guidePrice = guidePrice;
        }

        public void setInvest(int invest) {
            this.invest = invest;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setMonthPayment(int monthPayment) {
            this.monthPayment = monthPayment;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public void setProjectLine(String projectLine) {
            this.projectLine = projectLine;
        }

        public void setProjectLineName(String projectLineName) {
            this.projectLineName = projectLineName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProvideId(int provideId) {
            this.provideId = provideId;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSpuCode(String spuCode) {
            this.spuCode = spuCode;
        }

        public void setSpuId(int spuId) {
            this.spuId = spuId;
        }

        /**
         * Stores the term unchecked; nothing ties it to the payment amounts set on the same bean.
         */
        public void setTerm(int term) {
            this.term = term;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        /**
         * The class has no equals or hashCode, so two beans with identical fields compare unequal
         * and count as distinct keys in hash-based collections.
         */
        public void setVehicleTypeName(String vehicleTypeName) {
            this.vehicleTypeName = vehicleTypeName;
        }
    }

    /**
     * Has exactly the same fields as ListSchemesBean and MonthSchemeBean but is a separate type,
     * so a value of one cannot be assigned to another. Copying between them means calling each
     * getter and setter pair in turn. Of the three nested beans, it is the only one with its own
     * toString.
     */
    public static class DownPaymentSchemeBean implements Serializable {

        /**
         * The field names and types match ListSchemesBean one for one; a change made here appears
         * in the siblings only if it is made there as well.
         */
        private String availableArea;
        private String brandCode;
        private int brandId;
        private String brandName;
        private String capitalCode;
        private String capitalName;
        private String carPic;
        private int carPriceId;
        private String carVin;
        private String channel;
        private String channelName;
        private String color;
        private String commodityId;
        private String costAvailableArea;
        /**
         * A double, like its counterparts in the sibling beans, so fractional rates survive here,
         * while finalPayRate below holds whole numbers only.
         */
        private double downPayRate;
        private int downPayment;
        private int finalPayRate;
        private int finalPayment;
        /**
         * An int amount that defaults to 0 when unset, like every numeric field in this bean.
         */
        private int guidePrice;
        private int invest;
        private String modelCode;
        private int modelId;
        private String modelName;
        private int monthPayment;
        private int productId;
        private String projectCode;
        private int projectId;
        private String projectLine;
        private String projectLineName;
        private String projectName;
        private int provideId;
        private String seriesCode;
        private int seriesId;
        private String seriesName;
        private String spuCode;
        private int spuId;
        private int term;
        private String unionId;
        private String vehicleType;
        private String vehicleTypeName;


        /**
         * Returns the stored text, which may be null; toString then shows it as 'null' in quotes.
         */
        public String getAvailableArea() {
            return availableArea;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCapitalCode() {
            return capitalCode;
        }

        public String getCapitalName() {
            return capitalName;
        }

        public String getCarPic() {
            return carPic;
        }

        public int getCarPriceId() {
            return carPriceId;
        }

        public String getCarVin() {
            return carVin;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getColor() {
            return color;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public String getCostAvailableArea() {
            return costAvailableArea;
        }

        /**
         * Gives back the same double that was set, with no rounding or scaling applied.
         */
        public double getDownPayRate() {
            return downPayRate;
        }

        public int getDownPayment() {
            return downPayment;
        }

        /**
         * The int counterpart of getDownPayRate; the two rate getters do not share a type.
         */
        public int getFinalPayRate() {
            return finalPayRate;
        }

        public int getFinalPayment() {
            return finalPayment;
        }

        public int getGuidePrice() {
            return guidePrice;
        }

        public int getInvest() {
            return invest;
        }

        public String getModelCode() {
            return modelCode;
        }

        public int getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public int getMonthPayment() {
            return monthPayment;
        }

        public int getProductId() {
            return productId;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public int getProjectId() {
            return projectId;
        }

        public String getProjectLine() {
            return projectLine;
        }

        public String getProjectLineName() {
            return projectLineName;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getProvideId() {
            return provideId;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSpuCode() {
            return spuCode;
        }

        public int getSpuId() {
            return spuId;
        }

        /**
         * Read by nothing else in this class; the term is only stored, returned and printed.
         */
        public int getTerm() {
            return term;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        /**
         * Overwrites the earlier value unchecked, the same as every other setter in this bean.
         */
        public void setAvailableArea(String availableArea) {
            this.availableArea = availableArea;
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

        public void setCapitalCode(String capitalCode) {
            this.capitalCode = capitalCode;
        }

        public void setCapitalName(String capitalName) {
            this.capitalName = capitalName;
        }

        public void setCarPic(String carPic) {
            this.carPic = carPic;
        }

        public void setCarPriceId(int carPriceId) {
            this.carPriceId = carPriceId;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public void setCostAvailableArea(String costAvailableArea) {
            this.costAvailableArea = costAvailableArea;
        }

        /**
         * Any double is stored, and toString prints it with Java's default double formatting, for
         * example 0.3 as 0.3 and 1.0 as 1.0.
         */
        public void setDownPayRate(double downPayRate) {
            this.downPayRate = downPayRate;
        }

        public void setDownPayment(int downPayment) {
            this.downPayment = downPayment;
        }

        public void setFinalPayRate(int finalPayRate) {
            this.finalPayRate = finalPayRate;
        }

        public void setFinalPayment(int finalPayment) {
            this.finalPayment = finalPayment;
        }

        public void setGuidePrice(int guidePrice) {
            this.guidePrice = guidePrice;
        }

        public void setInvest(int invest) {
            this.invest = invest;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setMonthPayment(int monthPayment) {
            this.monthPayment = monthPayment;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public void setProjectLine(String projectLine) {
            this.projectLine = projectLine;
        }

        public void setProjectLineName(String projectLineName) {
            this.projectLineName = projectLineName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProvideId(int provideId) {
            this.provideId = provideId;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSpuCode(String spuCode) {
            this.spuCode = spuCode;
        }

        public void setSpuId(int spuId) {
            this.spuId = spuId;
        }

        /**
         * No range check, so zero and negative terms are kept and printed as given.
         */
        public void setTerm(int term) {
            this.term = term;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        /**
         * The last setter in this bean, likewise plain storage with no validation.
         */
        public void setVehicleTypeName(String vehicleTypeName) {
            this.vehicleTypeName = vehicleTypeName;
        }

        @Override
        public String toString() {
            // Prints all forty fields, in an order different from their declaration, so a field
            // added to the class appears here only if it is also added to this method. Text fields
            // are wrapped in single quotes and numbers are not, which makes a null text field
            // print as 'null', the same as the four-letter string null. Example: with provideId 7,
            // seriesCode null and downPayRate 0.3, the output starts
            // DownPaymentSchemeBean{provideId=7, seriesCode='null' and later contains
            // downPayRate=0.3.
            return "DownPaymentSchemeBean{" +
                    "provideId=" + provideId +
                    ", seriesCode='" + seriesCode + '\'' +
                    ", color='" + color + '\'' +
                    ", modelId=" + modelId +
                    ", invest=" + invest +
                    ", channel='" + channel + '\'' +
                    ", monthPayment=" + monthPayment +
                    ", finalPayRate=" + finalPayRate +
                    ", capitalCode='" + capitalCode + '\'' +
                    ", seriesId=" + seriesId +
                    ", costAvailableArea='" + costAvailableArea + '\'' +
                    ", capitalName='" + capitalName + '\'' +
                    ", projectCode='" + projectCode + '\'' +
                    ", finalPayment=" + finalPayment +
                    ", modelCode='" + modelCode + '\'' +
                    ", downPayment=" + downPayment +
                    ", spuCode='" + spuCode + '\'' +
                    ", projectLine='" + projectLine + '\'' +
                    ", term=" + term +
                    ", carPriceId=" + carPriceId +
                    ", carVin='" + carVin + '\'' +
                    ", vehicleType='" + vehicleType + '\'' +
                    ", vehicleTypeName='" + vehicleTypeName + '\'' +
                    ", brandCode='" + brandCode + '\'' +
                    ", downPayRate=" + downPayRate +
                    ", brandName='" + brandName + '\'' +
                    ", unionId='" + unionId + '\'' +
                    ", productId=" + productId +
                    ", seriesName='" + seriesName + '\'' +
                    ", availableArea='" + availableArea + '\'' +
                    ", commodityId='" + commodityId + '\'' +
                    ", projectLineName='" + projectLineName + '\'' +
                    ", carPic='" + carPic + '\'' +
                    ", modelName='" + modelName + '\'' +
                    ", brandId=" + brandId +
                    ", guidePrice=" + guidePrice +
                    ", spuId=" + spuId +
                    ", channelName='" + channelName + '\'' +
                    ", projectName='" + projectName + '\'' +
                    ", projectId=" + projectId +
                    '}';
        }
    }

    /**
     * The same forty fields again, with no toString override, so when the outer bean prints this
     * entry only the class name and identity hash appear.
     */
    public static class MonthSchemeBean implements Serializable {

        /**
         * Shares names and types with the sibling beans, but no state; each instance holds its own
         * values.
         */
        private String availableArea;
        private String brandCode;
        private int brandId;
        private String brandName;
        private String capitalCode;
        private String capitalName;
        private String carPic;
        private int carPriceId;
        private String carVin;
        private String channel;
        private String channelName;
        private String color;
        private String commodityId;
        private String costAvailableArea;
        /**
         * A double rate field, like in the other beans; the int finalPayRate two fields below
         * cannot hold fractions.
         */
        private double downPayRate;
        private int downPayment;
        private int finalPayRate;
        private int finalPayment;
        private int guidePrice;
        private int invest;
        private String modelCode;
        private int modelId;
        private String modelName;
        /**
         * A stored whole number, not derived from any other field in this bean.
         */
        private int monthPayment;
        private int productId;
        private String projectCode;
        private int projectId;
        private String projectLine;
        private String projectLineName;
        private String projectName;
        private int provideId;
        private String seriesCode;
        private int seriesId;
        private String seriesName;
        private String spuCode;
        private int spuId;
        private int term;
        private String unionId;
        private String vehicleType;
        private String vehicleTypeName;


        /**
         * Returns the raw field, so an unset value reads as null.
         */
        public String getAvailableArea() {
            return availableArea;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCapitalCode() {
            return capitalCode;
        }

        public String getCapitalName() {
            return capitalName;
        }

        public String getCarPic() {
            return carPic;
        }

        public int getCarPriceId() {
            return carPriceId;
        }

        public String getCarVin() {
            return carVin;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getColor() {
            return color;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public String getCostAvailableArea() {
            return costAvailableArea;
        }

        /**
         * Returns the double exactly as it was set.
         */
        public double getDownPayRate() {
            return downPayRate;
        }

        public int getDownPayment() {
            return downPayment;
        }

        public int getFinalPayRate() {
            return finalPayRate;
        }

        public int getFinalPayment() {
            return finalPayment;
        }

        public int getGuidePrice() {
            return guidePrice;
        }

        public int getInvest() {
            return invest;
        }

        public String getModelCode() {
            return modelCode;
        }

        public int getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public int getMonthPayment() {
            return monthPayment;
        }

        public int getProductId() {
            return productId;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public int getProjectId() {
            return projectId;
        }

        public String getProjectLine() {
            return projectLine;
        }

        public String getProjectLineName() {
            return projectLineName;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getProvideId() {
            return provideId;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSpuCode() {
            return spuCode;
        }

        public int getSpuId() {
            return spuId;
        }

        /**
         * Returns 0 when no term was set, since int fields start at zero.
         */
        public int getTerm() {
            return term;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        /**
         * Stores the text as given; null is accepted and kept.
         */
        public void setAvailableArea(String availableArea) {
            this.availableArea = availableArea;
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

        public void setCapitalCode(String capitalCode) {
            this.capitalCode = capitalCode;
        }

        public void setCapitalName(String capitalName) {
            this.capitalName = capitalName;
        }

        public void setCarPic(String carPic) {
            this.carPic = carPic;
        }

        public void setCarPriceId(int carPriceId) {
            this.carPriceId = carPriceId;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public void setCostAvailableArea(String costAvailableArea) {
            this.costAvailableArea = costAvailableArea;
        }

        /**
         * Stores any double, including NaN and negative values.
         */
        public void setDownPayRate(double downPayRate) {
            this.downPayRate = downPayRate;
        }

        public void setDownPayment(int downPayment) {
            this.downPayment = downPayment;
        }

        /**
         * An int parameter, so a fractional rate has to be converted by the caller before it
         * reaches this setter.
         */
        public void setFinalPayRate(int finalPayRate) {
            this.finalPayRate = finalPayRate;
        }

        public void setFinalPayment(int finalPayment) {
            this.finalPayment = finalPayment;
        }

        public void setGuidePrice(int guidePrice) {
            this.guidePrice = guidePrice;
        }

        public void setInvest(int invest) {
            this.invest = invest;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setMonthPayment(int monthPayment) {
            this.monthPayment = monthPayment;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public void setProjectLine(String projectLine) {
            this.projectLine = projectLine;
        }

        public void setProjectLineName(String projectLineName) {
            this.projectLineName = projectLineName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProvideId(int provideId) {
            this.provideId = provideId;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSpuCode(String spuCode) {
            this.spuCode = spuCode;
        }

        public void setSpuId(int spuId) {
            this.spuId = spuId;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        /**
         * Ends the bean; like its siblings it defines no equals or hashCode, so instances compare
         * by identity.
         */
        public void setVehicleTypeName(String vehicleTypeName) {
            this.vehicleTypeName = vehicleTypeName;
        }
    }
}
