/*
 * Holds six string fields (dotCode, bankCode, orgCode, account, bankOrderNo and areaCode) with
 * plain getters and setters. There is no toString override, so printing an instance gives only the
 * class name and a hash code.
 */
package com.ellezo.signvisa.entity;

public class DotCodeBean {
    /**
     * dotCode : 345345
     * bankCode : 02
     * orgCode : 12345
     * bankOrderNo : B20181213113130869033048576001
     * areaCode : 3429
     */

    private String dotCode;
    private String bankCode;
    private String orgCode;
    /**
     * account has no entry in the sample above and stays null until setAccount is called.
     */
    private String account;
    private String bankOrderNo;
    private String areaCode;

    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * bankCode is text, so the sample's 02 keeps its leading zero only while it is handled as a
     * string.
     */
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
