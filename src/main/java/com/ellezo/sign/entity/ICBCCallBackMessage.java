/*
 * Holds a parsed signing callback: an order number, a flag telling whether the message carried
 * signing data, and the signed-name records as a list of SignNameBean items.
 */
package com.ellezo.sign.entity;

import java.util.List;

/**
 * 工行签约回调消息
 */
public class ICBCCallBackMessage {

    /**
     * Starts false, so a message reads as carrying no signing data unless setSignFlag(true) is
     * called.
     */
    private boolean signFlag = false;//消息是否有签约信息
    private String orderNo;
    private List<SignNameBean> signNameBeanList;

    public String getOrderNo() {
        return orderNo;
    }

    public List<SignNameBean> getSignNameBeanList() {
        return signNameBeanList;
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }

    public void setSignNameBeanList(List<SignNameBean> signNameBeanList) {
        this.signNameBeanList = signNameBeanList;
    }
}
