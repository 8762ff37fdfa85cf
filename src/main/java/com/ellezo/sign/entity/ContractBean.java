/*
 * Describes one generated contract: its PDF address, batch number and name, flags that say whether
 * handwriting is needed, and a list of marks. It implements Serializable, so it can be stored in a
 * Bundle or an Intent extra.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 合同生成
 */
public class ContractBean implements Serializable {

    private String contractPdfUrl;//合同地址
    private String econtractBatchNo;//合同编号
    private String id;
    /**
     * Config.batch_Hand holds "1", the value that here means a handwritten signature is needed.
     */
    private String isNeedHand;//是否手写签名(1: 需要手写签名,0 :无需手写签名)
    /**
     * Config.AUTO_Hand holds "0", the value that here means no handwritten seal is needed.
     */
    private String abstractStatus;//是否手写印章(0: 无需手写印章,1 :需要手写印章)
    private String contentHand;//是否手写指定(0: 否，1: 是;)
    private String tempName;//合同名字

    /**
     * Null until setMarkList is called; the constructor sets only id and tempName.
     */
    private List<String> markList;

    /**
     * This is the only constructor, so there is no no-argument form, and every other field starts
     * null.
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
        // Prints five of the eight fields; abstractStatus, contentHand and markList are left out.
        return "ContractBean{" +
                "contractPdfUrl='" + contractPdfUrl + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                ", id='" + id + '\'' +
                ", isNeedHand='" + isNeedHand + '\'' +
                ", tempName='" + tempName + '\'' +
                '}';
    }
}
