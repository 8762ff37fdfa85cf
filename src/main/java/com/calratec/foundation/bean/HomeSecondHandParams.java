/*
 * Holds the filter and search choices for a second-hand car listing as one Serializable value
 * object. Each String getter turns a null field into an empty string, so callers and the equality
 * code never get null for those values. getTagList rebuilds a fixed-order list of display values
 * from those getters on every call. equals and hashCode both use that list along with the raw
 * fields, so two instances match only when every filter value and every derived tag lines up.
 */
package com.calratec.foundation.bean;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeSecondHandParams implements Serializable {
    private String sort;
    private String brandCode;
    private String brandName;
    private String searchContent;
    private String price;
    private String period;
    private String mileTag;
    private String ageTag;
    private int minMile;
    private int maxMile;
    private int minAge;
    private int maxAge;
    private String gearBox;
    private String displacement;
    private String color;
    /**
     * Always the last entry of the tag list. No setter changes it, and equals and hashCode see it
     * only through getTagList.
     */
    private String reset = "重置";

    /**
     * Replaced on each getTagList call and never assigned by a setter, so its content matches the
     * field values at the time of the last call.
     */
    private List<String> tagList;

    /**
     * java.util.Objects is available on Android from KitKat, hence the API annotation. Most
     * strings are compared through getters, so null and "" match. brandName and searchContent are
     * compared as raw fields, so there null and "" differ: brandName null against "" gives false
     * even though both tag lists are identical.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeSecondHandParams params = (HomeSecondHandParams)o;
        return minMile == params.minMile &&
                maxMile == params.maxMile &&
                minAge == params.minAge &&
                maxAge == params.maxAge &&
                Objects.equals(getSort(),params.getSort()) &&
                Objects.equals(getBrandCode(), params.getBrandCode()) &&
                Objects.equals(brandName, params.brandName) &&
                Objects.equals(searchContent, params.searchContent) &&
                Objects.equals(getPrice(), params.getPrice()) &&
                Objects.equals(getPeriod(), params.getPeriod()) &&
                Objects.equals(getMileTag(), params.getMileTag()) &&
                Objects.equals(getAgeTag(), params.getAgeTag()) &&
                Objects.equals(getGearBox(), params.getGearBox()) &&
                Objects.equals(getDisplacement(), params.getDisplacement()) &&
                Objects.equals(getColor(), params.getColor()) &&
                Objects.equals(getTagList(), params.getTagList());
    }

    public String getAgeTag() {
        return ageTag==null?"":ageTag;
    }

    public String getBrandCode() {
        return brandCode==null?"":brandCode;
    }

    public String getBrandName() {
        return brandName==null?"":brandName;
    }

    public String getColor() {
        return color==null?"":color;
    }

    public String getDisplacement() {
        return displacement==null?"":displacement;
    }

    public String getGearBox() {
        return gearBox==null?"":gearBox;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMaxMile() {
        return maxMile;
    }

    public String getMileTag() {
        return mileTag==null?"":mileTag;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMinMile() {
        return minMile;
    }

    public String getPeriod() {
        return period==null?"":period;
    }

    public String getPrice() {
        return price==null?"":price;
    }

    public String getSearchContent() {
        return searchContent==null?"":searchContent;
    }

    public String getSort() {
        return sort==null?"":sort;
    }

    /**
     * Returns a new ten-entry list on each call, in this order: search text, brand name, price,
     * period, mileage tag, age tag, gearbox, displacement, color, then the reset label. Unset
     * fields appear as empty strings, so the size stays ten. Sort and brand code are left out.
     */
    public List<String> getTagList() {
            tagList = new ArrayList<>();
            tagList.add(getSearchContent());
            tagList.add(getBrandName());
            tagList.add(getPrice());
            tagList.add(getPeriod());
            tagList.add(getMileTag());
            tagList.add(getAgeTag());
            tagList.add(getGearBox());
            tagList.add(getDisplacement());
            tagList.add(getColor());
            tagList.add(reset);
        return tagList;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int hashCode() {
        // Hashes the same values that equals compares, so equal instances give equal hashes.
        // Changing any setter-backed field changes the hash, which matters while the instance is a
        // key in a hash map or set.
        return Objects.hash(getSort(),getBrandCode(), brandName, searchContent, getPrice(), getPeriod(), getMileTag(), minMile, maxMile, getAgeTag(), minAge, maxAge, getGearBox(), getDisplacement(), getColor(),getTagList());
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public void setInitialValue(String negotiablePrice) {
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setMaxMile(int maxMile) {
        this.maxMile = maxMile;
    }

    public void setMileTag(String mileTag) {
        this.mileTag = mileTag;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setMinMile(int minMile) {
        this.minMile = minMile;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
