/*
 * Holds one signing record: batch and e-contract batch numbers, an address for the contract PDF,
 * order and task codes, status and receipt status, and the signer's identity, phone and bank card.
 * Every field is a String with a plain getter and setter and no validation, and the class is
 * Serializable. Many fields mirror SignNameBean.TaskList, though this class has signMethodName
 * with no signMethod code beside it.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 查询签署记录展示用的数据
 */
public class SignRecordBean implements Serializable {

    private String batchNo;
    private String contractPdfUrl;
    /**
     * Spelled with a capital N, unlike econtractBatchno in SignNameBean, so accessor names differ
     * and copying between the two classes has to map them by hand.
     */
    private String econtractBatchNo;
    private String id;
    private String idCard;
    private String mobile;
    private String name;
    private String orderNo;
    private String processDefKey;
    /**
     * Receipt status is kept apart from status and statusName; no allowed values for any of them
     * are defined here.
     */
    private String receiptStatus;
    private String status;
    private String statusName;
    private String taskCode;
    private String tempName;
    private String updateTime;
    private String userId;
    private String userType;
    private String userTypeName;
    private String signMethodName;


    /**
     * bankCardNo is declared just below this getter; Java allows a field anywhere in the class
     * body, so this order has no effect.
     */
    public String getBankCardNo() {
        return bankCardNo;
    }

    private String bankCardNo;

    public String getBatchNo() {
        return batchNo;
    }

    public String getContractPdfUrl() {
        return contractPdfUrl;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProcessDefKey() {
        return processDefKey;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public String getSignMethodName() {
        return signMethodName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTempName() {
        return tempName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setContractPdfUrl(String contractPdfUrl) {
        this.contractPdfUrl = contractPdfUrl;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProcessDefKey(String processDefKey) {
        this.processDefKey = processDefKey;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public void setSignMethodName(String signMethodName) {
        this.signMethodName = signMethodName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    @Override
    public String toString() {
        // Prints eighteen fields; updateTime and bankCardNo are left out, so the summary shows
        // neither the update time nor the card number.
        return "SignRecordBean{" +
                "batchNo='" + batchNo + '\'' +
                ", contractPdfUrl='" + contractPdfUrl + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                ", id='" + id + '\'' +
                ", idCard='" + idCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", processDefKey='" + processDefKey + '\'' +
                ", receiptStatus='" + receiptStatus + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", tempName='" + tempName + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", userTypeName='" + userTypeName + '\'' +
                ", signMethodName='" + signMethodName + '\'' +
                '}';
    }
}
