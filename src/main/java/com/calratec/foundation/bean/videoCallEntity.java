/*
 * Pairs a room number with an order number as strings, and both getters return an empty string
 * instead of null when unset.
 */
package com.calratec.foundation.bean;

public class videoCallEntity {

    private String roomNumber;
    private String orderNo;

    public String getOrderNo() {
        return null == orderNo?"":orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRoomNumber() {
        return null == roomNumber?"":roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
