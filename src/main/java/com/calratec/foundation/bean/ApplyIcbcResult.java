/*
 * Holds the reply to a loan application and carries it between Android components as a Parcelable.
 * The reply has the applicant's card, phone, ID, name, status and balance strings, plus two lists
 * of Bank entries. Every String getter turns null into "" and each list getter turns null into a
 * new empty list, so callers never null-check. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel stores no field names; CREATOR passes the incoming Parcel
 * to that constructor. The nested Bank and CreditBank types follow the same pattern on their own.
 */
package com.calratec.foundation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请工行贷款的返回结果
 */
public class ApplyIcbcResult implements Parcelable {

    /***
     * bankCardNum 银行卡号
     mobile 手机号
     idNum 身份证号
     realName 姓名
     status 授信状态
     accountBalance 账户余额
     */
    private String bankCardNum;
    /**
     * bankCardNo1 is kept apart from bankCardNum and is written second in the parcel, right after
     * bankCardNum.
     */
    private String bankCardNo1;
    private String mobile; //手机号
    private String idNum;
    private String realName;
    private String status;
    private String accountBalance;

    /**
     * Both lists are typed as Bank, so both are written with writeTypedList and rebuilt with
     * Bank.CREATOR.
     */
    private List<Bank> bankList;
    private List<Bank> creditBankList; //已授信的银行

    /**
     * The no-argument constructor leaves every field null; the getters still return "" or an empty
     * list until a setter runs.
     */
    public ApplyIcbcResult() {
    }

    public String getAccountBalance() {
        return accountBalance == null? "" : accountBalance;
    }

    public String getBankCardNo1() {
        return bankCardNo1 == null? "" : bankCardNo1;
    }

    public String getBankCardNum() {
        return bankCardNum == null? "" : bankCardNum;
    }

    public List<Bank> getBankList() {
        // When bankList is null, each call returns a fresh ArrayList that is not stored, so adding
        // to it leaves this object unchanged; only setBankList attaches a list.
        return bankList == null? new ArrayList<>() : bankList;
    }

    public List<Bank> getCreditBankList() {
        // Same rule as getBankList: a null creditBankList yields a new, detached empty list on
        // every call.
        return creditBankList == null? new ArrayList<>() : creditBankList;
    }

    public String getIdNum() {
        return idNum == null? "" : idNum;
    }

    public String getMobile() {
        return mobile == null? "" : mobile;
    }

    public String getRealName() {
        return realName == null? "" : realName;
    }

    public String getStatus() {
        return status == null? "" : status;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setBankCardNo1(String bankCardNo1) {
        this.bankCardNo1 = bankCardNo1;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public void setBankList(List<Bank> bankList) {
        this.bankList = bankList;
    }

    public void setCreditBankList(List<Bank> creditBankList) {
        this.creditBankList = creditBankList;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One card entry. Unlike the outer class it has an int cardLevel, which is 0 when never set.
     * Fields are written as bankCardNum, cardLevel, idNum, mobile, realName, and the Parcel
     * constructor reads them in exactly that order; swapping any pair would shift every later
     * value into the wrong field.
     */
    public static class Bank implements Parcelable {
        private String bankCardNum; //银行卡号
        private int cardLevel; // 银行卡等级
        private String idNum; //身份证号
        private String mobile; //手机号
        private String realName; //姓名

        public Bank() {
        }

        public String getBankCardNum() {
            return bankCardNum == null? "" : bankCardNum;
        }

        public int getCardLevel() {
            return cardLevel;
        }

        public String getIdNum() {
            return idNum == null? "" : idNum;
        }

        public String getMobile() {
            return mobile == null? "" : mobile;
        }

        public String getRealName() {
            return realName == null ? "" : realName;
        }

        public void setBankCardNum(String bankCardNum) {
            this.bankCardNum = bankCardNum;
        }

        public void setCardLevel(int cardLevel) {
            this.cardLevel = cardLevel;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bankCardNum);
            dest.writeInt(this.cardLevel);
            dest.writeString(this.idNum);
            dest.writeString(this.mobile);
            dest.writeString(this.realName);
        }

        protected Bank(Parcel in) {
            this.bankCardNum = in.readString();
            this.cardLevel = in.readInt();
            this.idNum = in.readString();
            this.mobile = in.readString();
            this.realName = in.readString();
        }

        /**
         * Parcel.createTypedArrayList and Android's unparcelling look up this CREATOR.
         * createFromParcel delegates to the protected constructor, and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<Bank> CREATOR = new Creator<Bank>() {
            @Override
            public Bank createFromParcel(Parcel source) {
                return new Bank(source);
            }

            @Override
            public Bank[] newArray(int size) {
                return new Bank[size];
            }
        };
    }

    /**
     * Mirrors Bank without cardLevel, so its parcel layout is four strings: bankCardNum, idNum,
     * mobile, realName, read back in the same order by its Parcel constructor. Its layout differs
     * from Bank's, so neither type can read the other's parcel data.
     */
    public static class CreditBank implements Parcelable {

        private String bankCardNum; //银行卡号
        private String idNum; //身份证号
        private String mobile; //手机号
        private String realName; //姓名

        public CreditBank() {
        }

        public String getBankCardNum() {
            return bankCardNum == null? "" : bankCardNum;
        }

        public String getIdNum() {
            return idNum == null? "" : idNum;
        }

        public String getMobile() {
            return mobile == null? "" : mobile;
        }

        public String getRealName() {
            return realName == null? "" : realName;
        }

        public void setBankCardNum(String bankCardNum) {
            this.bankCardNum = bankCardNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bankCardNum);
            dest.writeString(this.idNum);
            dest.writeString(this.mobile);
            dest.writeString(this.realName);
        }

        protected CreditBank(Parcel in) {
            this.bankCardNum = in.readString();
            this.idNum = in.readString();
            this.mobile = in.readString();
            this.realName = in.readString();
        }

        public static final Creator<CreditBank> CREATOR = new Creator<CreditBank>() {
            @Override
            public CreditBank createFromParcel(Parcel source) {
                return new CreditBank(source);
            }

            @Override
            public CreditBank[] newArray(int size) {
                return new CreditBank[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first in this fixed order, then the two lists. writeString accepts null
        // and the matching readString gives null back, which the getters then map to "".
        dest.writeString(this.bankCardNum);
        dest.writeString(this.bankCardNo1);
        dest.writeString(this.mobile);
        dest.writeString(this.idNum);
        dest.writeString(this.realName);
        dest.writeString(this.status);
        dest.writeString(this.accountBalance);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null. A non-null list is written as its size followed by each Bank's own writeToParcel
        // output.
        dest.writeTypedList(this.bankList);
        dest.writeTypedList(this.creditBankList);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; both lists are rebuilt with
     * Bank.CREATOR, matching their List<Bank> type.
     */
    protected ApplyIcbcResult(Parcel in) {
        this.bankCardNum = in.readString();
        this.bankCardNo1 = in.readString();
        this.mobile = in.readString();
        this.idNum = in.readString();
        this.realName = in.readString();
        this.status = in.readString();
        this.accountBalance = in.readString();
        this.bankList = in.createTypedArrayList(Bank.CREATOR);
        this.creditBankList = in.createTypedArrayList(Bank.CREATOR);
    }

    public static final Creator<ApplyIcbcResult> CREATOR = new Creator<ApplyIcbcResult>() {
        @Override
        public ApplyIcbcResult createFromParcel(Parcel source) {
            return new ApplyIcbcResult(source);
        }

        @Override
        public ApplyIcbcResult[] newArray(int size) {
            return new ApplyIcbcResult[size];
        }
    };
}
