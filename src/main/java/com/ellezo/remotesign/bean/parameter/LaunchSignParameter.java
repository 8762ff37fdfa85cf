/*
 * Mutable bean carrying the client, order, loan, location, ID-card and report details used to
 * launch a sign request. ParameterUtils fills it from a report, then reads it to build the login
 * parameter and the multipart upload map, where empty strings get defaults. Every field is private
 * with a getter and setter. Two methods serialise it with fastjson, either as text or as a fresh
 * JSONObject.
 */
package com.ellezo.remotesign.bean.parameter;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LaunchSignParameter {
    private String clientName;
    private String clientIdCard;
    private String bankCode;
    /**
     * Sent as assurerBankNo in the upload map and copied into the login parameter's assurer
     * number.
     */
    private String assurerBankNo;
    /**
     * Copied into the login parameter and sent in the upload map.
     */
    private String regFrom;
    private String orderNo;
    private String carType;
    /**
     * Kept as text. When it is empty, the upload map sends "0", as it does for actualLoanAmount.
     */
    private String loanAmount;
    private String actualLoanAmount;
    private String lat;
    private String lng;
    /**
     * The front and back ID-card values are strings and go into the upload map as text parts, not
     * file parts.
     */
    private String idCardFront;
    private String idCardVerso;
    /**
     * Filled from a report, but the upload map takes its site from a separate argument, not from
     * this field.
     */
    private String site;
    /**
     * Stays 0 if never set and is sent as decimal text, so 12 becomes "12".
     */
    private int instalmentNum;
    /**
     * When empty, the upload map sends a single space rather than an empty string.
     */
    private String signOn;
    /**
     * Starts false and is not part of the upload map.
     */
    private boolean isFromImageSign = false;
    /**
     * Sent as reportOther.authTaskId, alongside the money fields and questionTypeId below.
     */
    private String authTaskId;
    /**
     * Sent under the key newBusinessType in the upload map.
     */
    private int businessType;
    private int userType;
    /**
     * Joined with commas into one text part, but only when the list is non-null and non-empty;
     * otherwise the key is left out.
     */
    private List<String> fileListUrl;
    private String firstMoney;//首付金额
    private String installmentMoney;//月供
    private String serviceFee;//服务费
    private String carPrice;//车价
    private int questionTypeId;//问题类型
    /**
     * Sent under the key property, as empty text when unset.
     */
    private String property;
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getAuthTaskId() {
        return authTaskId;
    }

    public void setAuthTaskId(String authTaskId) {
        this.authTaskId = authTaskId;
    }

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getFirstMoney() {
        return firstMoney;
    }

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
    }

    public String getInstallmentMoney() {
        return installmentMoney;
    }

    public void setInstallmentMoney(String installmentMoney) {
        this.installmentMoney = installmentMoney;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public List<String> getFileListUrl() {
        return fileListUrl;
    }

    public void setFileListUrl(List<String> fileListUrl) {
        this.fileListUrl = fileListUrl;
    }

    public String getActualLoanAmount() {
        return actualLoanAmount;
    }

    public void setActualLoanAmount(String actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientIdCard() {
        return clientIdCard;
    }

    public void setClientIdCard(String clientIdCard) {
        this.clientIdCard = clientIdCard;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAssurerBankNo() {
        return assurerBankNo;
    }

    public void setAssurerBankNo(String assurerBankNo) {
        this.assurerBankNo = assurerBankNo;
    }

    public String getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardVerso() {
        return idCardVerso;
    }

    public void setIdCardVerso(String idCardVerso) {
        this.idCardVerso = idCardVerso;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getInstalmentNum() {
        return instalmentNum;
    }

    public void setInstalmentNum(int instalmentNum) {
        this.instalmentNum = instalmentNum;
    }

    public String getSignOn() {
        return signOn;
    }

    public void setSignOn(String signOn) {
        this.signOn = signOn;
    }

    public boolean isFromImageSign() {
        return isFromImageSign;
    }

    public void setFromImageSign(boolean fromImageSign) {
        isFromImageSign = fromImageSign;
    }

    /**
     * Text form of fastjson's getter-based conversion of the current field values.
     */
    public String toJsonString() {
        return JSONObject.toJSON(this).toString();
    }

    /**
     * Round-trips through text, so the result is a JSONObject detached from this bean; later
     * setter calls do not change it.
     */
    public JSONObject toJson() {
        return JSONObject.parseObject(JSONObject.toJSON(this).toString());
    }
}
