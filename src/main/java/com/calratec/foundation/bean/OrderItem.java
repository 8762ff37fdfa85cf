/*
 * Holds one order's fields as a mutable value object: each setter stores its argument unchanged
 * and each getter hands it back. The String getters turn a null field into an empty string, so
 * callers can display or compare values without null checks. The numeric fields leaseTerm and
 * monthRent default to 0 when never set.
 */
package com.calratec.foundation.bean;

/**
 * 订单列表
 */
public class OrderItem {

    private String createTime;
    private String firstMoney;
    private int leaseTerm;
    private double monthRent;
    private String proCode;
    private String product;
    private String rentAndLeaseTerm;
    private String status;
    private String statusCode;

    public String getCreateTime() {
        // Returns "" when the field is unset or set to null, so setCreateTime(null) followed by
        // getCreateTime() yields an empty string, not null; every String getter here follows the
        // same rule.
        return createTime == null ? "" : createTime;
    }

    public String getFirstMoney() {
        return firstMoney == null ? "" : firstMoney;
    }

    public int getLeaseTerm() {
        return leaseTerm;
    }

    public double getMonthRent() {
        return monthRent;
    }

    public String getProCode() {
        return proCode == null ? "" : proCode;
    }

    public String getProduct() {
        return product == null ? "" : product;
    }

    /**
     * This value is stored on its own and is never built from leaseTerm and monthRent, so changing
     * those two leaves it as it was.
     */
    public String getRentAndLeaseTerm() {
        return rentAndLeaseTerm == null ? "" : rentAndLeaseTerm;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getStatusCode() {
        return statusCode == null ? "" : statusCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
    }

    public void setLeaseTerm(int leaseTerm) {
        this.leaseTerm = leaseTerm;
    }

    public void setMonthRent(double monthRent) {
        this.monthRent = monthRent;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRentAndLeaseTerm(String rentAndLeaseTerm) {
        this.rentAndLeaseTerm = rentAndLeaseTerm;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
