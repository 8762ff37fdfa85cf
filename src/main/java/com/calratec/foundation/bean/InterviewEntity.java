/*
 * Bundles a lease code, room number and ID-card string. Every getter returns an empty string
 * instead of null, so callers can use the values without null checks.
 */
package com.calratec.foundation.bean;

public class InterviewEntity {
    private String leaseCode;
    private String roomNum;
    private String viewIdCard;

    public String getLeaseCode() {
        return leaseCode == null?"":leaseCode;
    }

    public String getRoomNum() {
        return roomNum == null?"":roomNum;
    }

    public String getViewIdCard() {
        return viewIdCard == null?"":viewIdCard;
    }

    public void setLeaseCode(String leaseCode) {
        this.leaseCode = leaseCode;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setViewIdCard(String viewIdCard) {
        this.viewIdCard = viewIdCard;
    }
}
