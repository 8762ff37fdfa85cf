/*
 * Serializable value object that gathers account, order, loan, money and video settings for the
 * sign module. Instances come only from the nested Builder, because the constructor is private.
 * The Builder writes straight into the private fields of one instance it creates up front, and
 * build returns that instance, so the outer class needs only getters.
 * ParameterUtils.getEbsRouteParameter reads the bank code, assurer number and order number from it
 * to form a route request.
 */
package com.ellezo.remotesign.bean.parameter;

import java.io.Serializable;

/**
 * 传递给电签模块的实体类
 */

public class SignParameter implements Serializable {
    /**
     * Any int that is never set, such as businessType, userType, instalmentNum or the two video
     * values, stays 0.
     */
    private int businessType;
    private int userType;
    private String baseEsb;
    private String authTaskId;
    private String account;
    private String password;
    private String idCard;
    private String userName;
    private String bankCode;
    /**
     * Written into both the pub block and the top level of the route request JSON.
     */
    private String assurerNo;
    private String regFrom;
    /**
     * The route request sends "0" in place of an empty or null order number.
     */
    private String orderNo;
    private String carType;
    private String loanAmount;
    private String actualLoanAmount;
    private String installmentMoney;//月供
    private String carPrice;//车价
    private int instalmentNum;
    private String firstMoney;//首付金额
    private String serviceFee;//服务费
    private String manifestPack;//功能配置包
    /**
     * Stays false unless the Builder sets it.
     */
    private boolean isFromImageSign = false;
    private int videoQuality;//清晰度
    private int videoRate;//帧数

    public int getVideoRate() {
        return videoRate;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public String getFirstMoney() {
        return firstMoney;
    }

    public String getInstallmentMoney() {
        return installmentMoney;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public int getUserType() {
        return userType;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRegFrom() {
        return regFrom;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAssurerNo() {
        return assurerNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getBaseEsb() {
        return baseEsb;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getCarType() {
        return carType;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getActualLoanAmount() {
        return actualLoanAmount;
    }

    public int getInstalmentNum() {
        return instalmentNum;
    }

    public String getManifestPack() {
        return manifestPack;
    }

    public boolean isFromImageSign() {
        return isFromImageSign;
    }

    public String getAuthTaskId() {
        return authTaskId;
    }

    /**
     * Private so that instances come only from Builder; Java serialization does not need a public
     * no-arg constructor on this class.
     */
    private SignParameter() {

    }

    /**
     * Each setter assigns one field on the held instance and returns the Builder for chaining.
     * Fields that are never set keep their defaults of null, 0 or false.
     */
    public static class Builder {

        /**
         * Created once per Builder; all setters and build work on this one object.
         */
        private SignParameter mSignParameter = new SignParameter();

        public Builder() {

        }

        public Builder setIdCard(String idCard) {
            mSignParameter.idCard = idCard;
            return this;
        }

        public Builder setUserName(String userName) {
            mSignParameter.userName = userName;
            return this;
        }

        public Builder setCarType(String carType) {
            mSignParameter.carType = carType;
            return this;
        }

        public Builder setLoanAmount(String loanAmount) {
            mSignParameter.loanAmount = loanAmount;
            return this;
        }

        public Builder setActualLoanAmount(String actualLoanAmount) {
            mSignParameter.actualLoanAmount = actualLoanAmount;
            return this;
        }

        public Builder setInstalmentNum(int instalmentNum) {
            mSignParameter.instalmentNum = instalmentNum;
            return this;
        }

        public Builder setAccount(String account) {
            mSignParameter.account = account;
            return this;
        }

        public Builder setPassword(String password) {
            mSignParameter.password = password;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            mSignParameter.orderNo = orderNo;
            return this;
        }

        public Builder setRegFrom(String regFrom) {
            mSignParameter.regFrom = regFrom;
            return this;
        }

        public Builder setBankCode(String bankCode) {
            mSignParameter.bankCode = bankCode;
            return this;
        }

        public Builder setBaseEsb(String baseEsb) {
            mSignParameter.baseEsb = baseEsb;
            return this;
        }

        public Builder setAssurerNo(String assurerNo) {
            mSignParameter.assurerNo = assurerNo;
            return this;
        }

        public Builder setBusinessType(int businessType) {
            mSignParameter.businessType = businessType;
            return this;
        }

        public Builder setUserType(int userType) {
            mSignParameter.userType = userType;
            return this;
        }

        public Builder setFirstMoney(String firstMoney){
            mSignParameter.firstMoney = firstMoney;
            return this;
        }

        public Builder setInstallmentMoney(String installmentMoney){
            mSignParameter.installmentMoney = installmentMoney;
            return this;
        }

        public Builder setServiceFee(String serviceFee){
            mSignParameter.serviceFee = serviceFee;
            return this;
        }

        public Builder setCarPrice(String carPrice){
            mSignParameter.carPrice = carPrice;
            return this;
        }

        /**
         * The only way to turn the image-sign flag on, since the outer class has no setters.
         */
        public Builder setFromImageSign(boolean isFromImageSign) {
            mSignParameter.isFromImageSign = isFromImageSign;
            return this;
        }

        public Builder setAuthTaskId(String authTaskId){
            mSignParameter.authTaskId = authTaskId;
            return this;
        }
        public Builder setManifestPack(String manifestPack){
            mSignParameter.manifestPack = manifestPack;
            return this;
        }
        /**
         * Quality and rate are stored exactly as given and stay 0 if never called.
         */
        public Builder setVideoQuality(int videoQuality){
            mSignParameter.videoQuality = videoQuality;
            return this;
        }
        public Builder setVideoRate(int videoRate){
            mSignParameter.videoRate = videoRate;
            return this;
        }

        /**
         * Returns the held instance rather than a copy. Calling build twice yields the same
         * object, and setter calls after build change that object too.
         */
        public SignParameter build() {
            return mSignParameter;
        }
    }
}
