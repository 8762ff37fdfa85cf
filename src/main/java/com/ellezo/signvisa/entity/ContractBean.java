/*
 * Holds the fields for one contract: a PDF location, two identifiers, a template name, an
 * isNeedHand flag, a contentHand type, a list of marks and an abstractStatus flag. It can only be
 * built with an id and a template name; the other fields start null and are filled by setters. It
 * is Serializable, so for Java serialization to succeed, the list in markList must itself be
 * serializable.
 */
package com.ellezo.signvisa.entity;

import java.io.Serializable;
import java.util.List;

public class ContractBean implements Serializable{
    /**
     * econtractBatchNo : HR201804131601196053220001
     * id : 491282
     * isNeedHand : 2
     * tempName : 委托扣款授权书-光大银行
     */

    private String contractPdfUrl;
    private String econtractBatchNo;
    private String id;
    private String isNeedHand;
    private String tempName;
    private String contentHand;//1 是企业 2 个人盖个人章
    /**
     * The list reference is stored and returned as is, so edits made through getMarkList change
     * this bean's list.
     */
    private List<String> markList;//需要盖个人章的位置
    private String abstractStatus;   //判断合同重要条款标识 1 不需要  2 需要



    /**
     * This is the only constructor, so the compiler adds no no-arg one. Code that calls new
     * ContractBean() does not compile, and reflective creation through a no-arg constructor fails.
     */
    public ContractBean(String id, String tempName) {
        this.id = id;
        this.tempName = tempName;
    }


    public String getAbstractStatus() {
        return abstractStatus;
    }

    public String getContentHand() {
        return contentHand;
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

    public String getIsNeedHand() {
        return isNeedHand;
    }

    public List<String> getMarkList() {
        return markList;
    }

    public String getTempName() {
        return tempName;
    }

    public void setAbstractStatus(String abstractStatus) {
        this.abstractStatus = abstractStatus;
    }

    public void setContentHand(String contentHand) {
        this.contentHand = contentHand;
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

    public void setIsNeedHand(String isNeedHand) {
        this.isNeedHand = isNeedHand;
    }

    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    @Override
    public String toString() {
        // toString prints only the first five fields. contentHand, markList and abstractStatus are
        // left out.
        return "ContractBean{" +
                "contractPdfUrl='" + contractPdfUrl + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                ", id='" + id + '\'' +
                ", isNeedHand='" + isNeedHand + '\'' +
                ", tempName='" + tempName + '\'' +
                '}';
    }
}
