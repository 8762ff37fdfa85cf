/*
 * Describes one coupon: its amount, kind, name, texts, ids, a mutex rule, a threshold with its
 * type, a use detail code and name, and a validity window from useStart to useEnd. It is a plain
 * accessor bean with no checks between fields. String getters map null to "", while numeric
 * getters return 0 for anything unset.
 */
package com.calratec.foundation.bean;

public class Coupon {

    /**
     * couponAmount is a double, so sums of amounts carry binary rounding error; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double couponAmount; //优惠券金额
    private int couponKind;
    private String couponName;
    private String descriptionContent;
    private int infoId;
    /**
     * mutexRule and couponKind are opaque int codes here; nothing in the class gives them meaning
     * or bounds.
     */
    private int mutexRule;
    private String preferentialTypeStr;
    private int receiveId; //优惠券领取ID
    private String ruleDesc; //使用规则描述
    /**
     * threshold is a long while couponAmount is a double. The class does not relate them, and
     * thresholdType is kept as a separate int beside it.
     */
    private long threshold;
    private int thresholdType;
    private int useDetail;
    private String useDetailName; // 使用类型
    /**
     * useStart and useEnd are longs with no check that useStart comes before useEnd; both read as
     * 0 when never set.
     */
    private long useEnd; //优惠券失效时间
    private long useStart; // 优惠券生效时间

    public double getCouponAmount() {
        return couponAmount;
    }

    public int getCouponKind() {
        return couponKind;
    }

    public String getCouponName() {
        return couponName == null? "" : couponName;
    }

    public String getDescriptionContent() {
        return descriptionContent == null? "" : descriptionContent;
    }

    public int getInfoId() {
        return infoId;
    }

    public int getMutexRule() {
        return mutexRule;
    }

    public String getPreferentialTypeStr() {
        return preferentialTypeStr == null? "" : preferentialTypeStr;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public String getRuleDesc() {
        return ruleDesc == null ? "" : ruleDesc;
    }

    public long getThreshold() {
        return threshold;
    }

    public int getThresholdType() {
        return thresholdType;
    }

    public int getUseDetail() {
        return useDetail;
    }

    public String getUseDetailName() {
        return useDetailName == null? "" : useDetailName;
    }

    public long getUseEnd() {
        return useEnd;
    }

    public long getUseStart() {
        return useStart;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponKind(int couponKind) {
        this.couponKind = couponKind;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setDescriptionContent(String descriptionContent) {
        this.descriptionContent = descriptionContent;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setMutexRule(int mutexRule) {
        this.mutexRule = mutexRule;
    }

    public void setPreferentialTypeStr(String preferentialTypeStr) {
        this.preferentialTypeStr = preferentialTypeStr;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public void setThresholdType(int thresholdType) {
        this.thresholdType = thresholdType;
    }

    public void setUseDetail(int useDetail) {
        this.useDetail = useDetail;
    }

    public void setUseDetailName(String useDetailName) {
        this.useDetailName = useDetailName;
    }

    public void setUseEnd(long useEnd) {
        this.useEnd = useEnd;
    }

    public void setUseStart(long useStart) {
        this.useStart = useStart;
    }
}
