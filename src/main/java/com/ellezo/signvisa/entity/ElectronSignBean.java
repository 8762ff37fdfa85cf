/*
 * The signing state of one signer, handed from screen to screen: the first bank's bean plus what the second
 * bank's flow adds (its upload host, auth id and api key, the order's bank details, the signer's user code).
 */
package com.ellezo.signvisa.entity;

/**
 * The superclass is named in full because it has the same simple name; every field is null until
 * its setter is called, and the class holds no logic.
 */
public class ElectronSignBean extends com.ellezo.sign.entity.ElectronSignBean {

    /**
     * apiKey and authId are held apart from the superclass's fields and are not derived from each
     * other.
     */
    private String apiKey;
    private String authId;
    private String bodyAuthStatus;
    private String secondLevelBankCode;
    private String bankBrand;
    private String bodyType;
    private String businessType;
    private String packageName;
    private String regFrom;
    /**
     * uploadHost and visaHost are two separate hosts; nothing here sets one from the other.
     */
    private String uploadHost;
    private String visaHost;
    /**
     * Kept alongside the fields inherited from the superclass.
     */
    private String userCode;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getBodyAuthStatus() {
        return bodyAuthStatus;
    }

    public void setBodyAuthStatus(String bodyAuthStatus) {
        this.bodyAuthStatus = bodyAuthStatus;
    }

    public String getSecondLevelBankCode() {
        return secondLevelBankCode;
    }

    public void setSecondLevelBankCode(String secondLevelBankCode) {
        this.secondLevelBankCode = secondLevelBankCode;
    }

    public String getBankBrand() {
        return bankBrand;
    }

    public void setBankBrand(String bankBrand) {
        this.bankBrand = bankBrand;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    public String getVisaHost() {
        return visaHost;
    }

    public void setVisaHost(String visaHost) {
        this.visaHost = visaHost;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
