/*
 * Pairs an orderId string with an int type. getOrderId maps null to "", while type reads 0 until
 * set.
 */
package com.calratec.foundation.bean;

public class GetOrc {

    private String orderId;
    private int type;

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public int getType() {
        return type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
