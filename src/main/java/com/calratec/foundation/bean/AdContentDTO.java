/*
 * Holds the fields of one ad or content item as a mutable bean, with a getter and a setter for
 * every field. String getters turn null into "", so text can be shown or compared without a null
 * check. The int and long getters return the raw value, which is 0 when never set. jumpParams is
 * the only object field, and its getter passes null through.
 */
package com.calratec.foundation.bean;

public class AdContentDTO {
    private String appId;
    private String backColor;
    private String brandCode;
    private String brandName;
    /**
     * carId is a long while id and specialId are ints, so only carId can hold identifiers beyond
     * the int range.
     */
    private long carId;
    private String citySpell;
    private String context;
    private int id;
    private String imgUrl;
    private String link;
    private String modelCode;
    private String positionCode;
    private String remark;
    private int showType;
    private int sort;
    private int specialId;
    private String specialSubjectCode;
    private String title;
    private int jumpType;
    /**
     * Reuses the params type nested in HomeRecommend instead of declaring its own, so any change
     * to that nested class changes this bean's shape as well.
     */
    private HomeRecommend.SpecialContentVehicleDTO.JumpParamsDTO jumpParams;

    public String getAppId() {
        // A null field and an empty one both read as "" here, so a caller cannot tell an absent
        // value from one sent empty, and a null check on the result never fires.
        return appId == null ? "" : appId;
    }

    public String getBackColor() {
        return backColor == null ? "" : backColor;
    }

    public String getBrandCode() {
        return brandCode == null ? "" : brandCode;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public long getCarId() {
        return carId;
    }

    public String getCitySpell() {
        return citySpell == null ? "" : citySpell;
    }

    public String getContext() {
        return context == null ? "" : context;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    /**
     * Unlike the string getters there is no fallback: a missing jump-params object comes back as
     * null and must be checked before its members are read.
     */
    public HomeRecommend.SpecialContentVehicleDTO.JumpParamsDTO getJumpParams() {
        return jumpParams;
    }

    /**
     * jumpType, showType and sort read 0 when unset, which is the same value a source sending 0
     * would give.
     */
    public int getJumpType() {
        return jumpType;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getModelCode() {
        return modelCode == null ? "" : modelCode;
    }

    public String getPositionCode() {
        return positionCode == null ? "" : positionCode;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getShowType() {
        return showType;
    }

    public int getSort() {
        return sort;
    }

    public int getSpecialId() {
        return specialId;
    }

    public String getSpecialSubjectCode() {
        return specialSubjectCode == null ? "" : specialSubjectCode;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Setters store the argument unchanged, null included; the "" substitution happens only when
     * the field is read.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public void setCitySpell(String citySpell) {
        this.citySpell = citySpell;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpParams(HomeRecommend.SpecialContentVehicleDTO.JumpParamsDTO jumpParams) {
        this.jumpParams = jumpParams;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public void setSpecialSubjectCode(String specialSubjectCode) {
        this.specialSubjectCode = specialSubjectCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
