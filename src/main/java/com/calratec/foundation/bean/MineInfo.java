/*
 * Gathers order, coupon, subscription and lease-back counts, two display flags and one vehicle
 * record of a type nested in MyConsultBean.
 */
package com.calratec.foundation.bean;

public class MineInfo {
    /**
     * The counts are primitive ints and read 0 when absent.
     */
    private int orderCount;
    private int couponCount;
    private int subscribeCount;
    private int leaseBackOrderCount;
    /**
     * Unlike the null-safe String getters elsewhere in this package, getVehicleInfo returns this
     * field as it is, so it can be null.
     */
    private MyConsultBean.Focus vehicleInfo;
    private boolean showApplyBankCard;
    private boolean showSale;

    public int getCouponCount() {
        return couponCount;
    }

    public int getLeaseBackOrderCount() {
        return leaseBackOrderCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * getShowSale and isShowSale read the same field, so callers using either naming style see one
     * value.
     */
    public boolean getShowSale() {
        return showSale;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public MyConsultBean.Focus getVehicleInfo() {
        return vehicleInfo;
    }

    public boolean isShowApplyBankCard() {
        return showApplyBankCard;
    }

    public boolean isShowSale() {
        return showSale;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setLeaseBackOrderCount(int leaseBackOrderCount) {
        this.leaseBackOrderCount = leaseBackOrderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setShowApplyBankCard(boolean showApplyBankCard) {
        this.showApplyBankCard = showApplyBankCard;
    }

    public void setShowSale(boolean showSale) {
        this.showSale = showSale;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setVehicleInfo(MyConsultBean.Focus vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
