/*
 * Holds one SignInfo record for a signing subject: a name, ID card strings, loan and car amounts,
 * an instalment count, a bank name, a property string and an online flag. The outer class just
 * stores the record, and SignInfo exposes each field by a plain getter and setter with no parsing
 * or checks.
 */
package com.ellezo.remotesign.bean.result;

public class SignInfoResult extends BaseResult {

    /**
     * Null until setData is called; readers must check it before dereferencing.
     */
    private SignInfo data;
    
    public SignInfo getData() {
        return data;
    }


    
    public void setData(SignInfo data) {
        this.data = data;
    }


    /**
     * Inner class, so instances need an enclosing SignInfoResult: outer.new SignInfo().
     */
    public class SignInfo {
        
        private String userName;
        
        /**
         * idCardFront and idCardVerso are separate Strings from idCard; setting one never fills
         * the others.
         */
        private String idCardFront;
        private String idCardVerso;
        private String idCard;
        
        /**
         * All money amounts here are Strings, so any arithmetic must parse them first; adding them
         * with + concatenates, turning 100 and 20 into 10020.
         */
        private String loanAmount;
        private String actualLoanAmount;
        
        private String carType;
        
        /**
         * The only numeric field; it defaults to 0 when never set, so integer division by it
         * without a check throws ArithmeticException.
         */
        private int instalmentNum;
        private String bankName;
        /**
         * Defaults to false; read it through isOnlineStatus.
         */
        private boolean onlineStatus;
        
        /**
         * carPrice, serviceFee, installmentMoney and firstMoney stay null until set, and
         * Double.parseDouble on an unset value throws NullPointerException.
         */
        private String carPrice;
        private String serviceFee;
        private String installmentMoney;
        private String firstMoney;
        private String property;
        
        
        public String getProperty() {
            return property;
        }

        
        public void setProperty(String property) {
            this.property = property;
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

        public String getBankName() {
            return bankName;
        }

        
        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public boolean isOnlineStatus() {
            return onlineStatus;
        }

        
        public void setOnlineStatus(boolean onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public int getInstalmentNum() {
            return instalmentNum;
        }

        
        public void setInstalmentNum(int instalmentNum) {
            this.instalmentNum = instalmentNum;
        }

        public String getCarType() {
            return carType;
        }

        
        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getActualLoanAmount() {
            return actualLoanAmount;
        }

        
        public void setActualLoanAmount(String actualLoanAmount) {
            this.actualLoanAmount = actualLoanAmount;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        
        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getIdCard() {
            return idCard;
        }

        
        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdCardVerso() {
            return idCardVerso;
        }

        
        public void setIdCardVerso(String idCardVerso) {
            this.idCardVerso = idCardVerso;
        }

        public String getUserName() {
            return userName;
        }

        
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIdCardFront() {
            return idCardFront;
        }

        
        public void setIdCardFront(String idCardFront) {
            this.idCardFront = idCardFront;
        }
        
    }
}
