/*
 * Holds six String values for a bank order: area, bank, org and dot codes, a bank order number and
 * an account, each with a plain getter and setter.
 */
package com.ellezo.sign.entity;

public class DotCodeBean {

    /**
     * areaCode : G04BS
     * bankCode : 202A25
     * bankOrderNo : 2023000000221709151843363994
     * orgCode : 04BS
     * dotCode : 04BS2015H01
     * account : test
     */

    private String areaCode;
    /**
     * The sample codes mix letters and digits, so they must stay text.
     */
    private String bankCode;
    /**
     * Kept as a String because the sample number has 28 digits, far beyond the range of long.
     */
    private String bankOrderNo;
    private String orgCode;
    private String dotCode;
    private String account;


    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankOrderNo() {
        return bankOrderNo;
    }

    public String getDotCode() {
        return dotCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankOrderNo(String bankOrderNo) {
        this.bankOrderNo = bankOrderNo;
    }

    public void setDotCode(String dotCode) {
        this.dotCode = dotCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
