/*
 * Holds one row of a contract list as ten string fields: batchNo, tempName, orderNo,
 * contractPdfUrl, userType with userTypeName, status with statusName, id and econtractBatchNo. It
 * has no behaviour beyond plain getters and setters and a toString that prints all ten fields. It
 * is Serializable, so a whole row can be passed through Java serialization.
 */
package com.ellezo.signvisa.entity;

import java.io.Serializable;

public class ContractListBean implements Serializable {

    /**
     * batchNo : P20180308000136021
     * tempName : 合法性声明
     * orderNo : HR201803081651162361482
     * userTypeName : 承租人
     * statusName : 已签约
     * id : 00
     * userType : 00
     * econtractBatchNo : HR201803081653165212190001
     * status : 00
     */

    private String batchNo;
    private String tempName;
    private String orderNo;
    private String contractPdfUrl;
    /**
     * Each code and its name are separate fields that nothing keeps in step. Setting userType or
     * status does not change userTypeName or statusName, so a pair can disagree.
     */
    private String userTypeName;
    private String statusName;
    private String id;
    private String userType;
    private String econtractBatchNo;
    /**
     * status, like id and userType, is a string. The sample value 00 would become 0 if parsed as a
     * number, so compare these fields with equals.
     */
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
