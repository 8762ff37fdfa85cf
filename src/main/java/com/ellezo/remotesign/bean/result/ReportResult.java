/*
 * Reply of the sign report list call. It holds BaseResult's code and msg plus data, one page of
 * Report entries. Each entry is a flat record of one sign: the client, the operator, bank and
 * order details, the location, the ID card images and the sign number.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * Sign reports of the logged-in manager, one page.
 */
public class ReportResult extends BaseResult {

    /**
     * Only the reports of the requested page. The page is chosen by the JSON body sent to
     * getSignReportList.
     */
    private List<Report> data;

    public List<Report> getData() {
        return data;
    }

    public void setData(List<Report> data) {
        this.data = data;
    }

    /**
     * Serializable, so one report can be handed to another screen as a Serializable extra.
     */
    public static class Report implements Serializable {
        private String clientName;
        private String clientIdCard;
        /**
         * The only long field. It is a numeric timestamp; every other field here is a String.
         */
        private long createDate;
        private String operatorName;
        /**
         * Kept as a String exactly as the server sends it.
         */
        private String jointVideo;
        private String bankCode;
        /**
         * The assurer's bank number, next to bankCode. Both are kept as Strings.
         */
        private String assurerBankNo;
        private String regFrom;
        /**
         * The order number is a String, so any leading zeros are kept.
         */
        private String orderNo;
        private String carType;
        /**
         * The loan amount comes as text and must be parsed before any arithmetic.
         */
        private String loanAmount;
        /**
         * Latitude and longitude arrive as Strings and must be parsed before they are used as
         * coordinates.
         */
        private String lat;
        private String lng;
        /**
         * References to the front image and the back image of the client's ID card, held as
         * Strings.
         */
        private String idCardFront;
        private String idCardVerso;
        /**
         * Kept as a String as sent.
         */
        private String site;
        /**
         * Same field name as the sign number in UploadSignImgResult's reply for a new sign.
         */
        private String signOn;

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

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getJointVideo() {
            return jointVideo;
        }

        public void setJointVideo(String jointVideo) {
            this.jointVideo = jointVideo;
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

        public String getSignOn() {
            return signOn;
        }

        public void setSignOn(String signOn) {
            this.signOn = signOn;
        }
    }
}
