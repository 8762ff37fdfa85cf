/*
 * Carries a customer name, a certificate number and an int isVerify value with no validation. The
 * String getters return an empty string for null, and isVerify reads 0 until it is set.
 */
package com.calratec.foundation.bean;

public class UserCenter {
    private String customerName;
    private String certificateNo;
    private int isVerify;

    public String getCustomerName() {
        return null == customerName ? "" : customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCertificateNo() {
        return null == certificateNo ? "" : certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }
}
