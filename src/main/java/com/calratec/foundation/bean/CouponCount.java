/*
 * Carries a count of usable coupons in ace_count together with an int status; both read 0 until
 * set.
 */
package com.calratec.foundation.bean;

/**
 * 红包券数量
 */

public class CouponCount {

    private int ace_count; //可使用优惠券数量
    private int status;

    public int getAce_count() {
        return ace_count;
    }

    public int getStatus() {
        return status;
    }

    public void setAce_count(int ace_count) {
        this.ace_count = ace_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
