/*
 * Wraps one payParams string; unlike most getters here, its getter may return null.
 */
package com.calratec.foundation.bean;

public class CouponPayInfoWrapper {
    private String payParams;

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }
}
