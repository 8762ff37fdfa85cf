/*
 * Wraps a single payParams string and returns it as stored, null included.
 */
package com.calratec.foundation.bean;

public class UnifiedPaymentInfoWrapper {
    private String payParams;

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }
}
