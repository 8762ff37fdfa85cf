/*
 * Holds one row of a contract list: the contract template, the order and user type it belongs to,
 * and whether it has been signed. Codes and their display names sit side by side. It implements
 * Serializable, so a row can be put in a Bundle or an Intent extra; the plain getters and setters
 * do no checks.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

public class ContractListBean implements Serializable {

    /**
     * batchNo : 1_2017082914260759964463
     * tempName : 个人信息授权报告
     * orderNo : 2017082914260776961886
     * userTypeName : 借款人
     * statusName : 待签字
     * id : 1
     * userType : 1
     * econtractBatchNo : null
     * status : 0
     */

    private String batchNo;
    private String tempName;
    private String orderNo;
    /**
     * Not among the sample keys, so it stays null unless the data carries it.
     */
    private String contractPdfUrl;
    private String userTypeName;
    /**
     * statusName is the display text for status; the sample pairs status 0 with 待签字 (awaiting
     * signature).
     */
    private String statusName;
    /**
     * id is a String even though the sample value is 1, so compare it with equals rather than as a
     * number.
     */
    private String id;
    /**
     * userType is the code behind userTypeName; the sample pairs 1 with 借款人 (borrower).
     */
    private String userType;
    /**
     * The sample has null here, so check for null before using it.
     */
    private String econtractBatchNo;
    private String status;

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

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTempName() {
        return tempName;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeName() {
        return userTypeName;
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order.
        return "ContractListBean{" +
                "batchNo='" + batchNo + '\'' +
                ", tempName='" + tempName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", contractPdfUrl='" + contractPdfUrl + '\'' +
                ", userTypeName='" + userTypeName + '\'' +
                ", statusName='" + statusName + '\'' +
                ", id='" + id + '\'' +
                ", userType='" + userType + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
