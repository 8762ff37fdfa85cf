/*
 * Plain data holder shared by both kinds of row in the trade-record list. Header items fill
 * tradeHeader; transaction items fill the card, amount, time and remark fields.
 */
package com.calratec.user.ui.traderecord;

/**
 * 交易明细列表的一项：itemType 0 为日期标题（tradeHeader），1 为一笔交易
 */
public class TradeRecordItem {
    private String bankNum;
    /**
     * Amount text, displayed as given after a sign prefix.
     */
    private String tradeNum;
    private String tradeTime;
    private String tradeDate;
    /**
     * "1" marks a debit and is shown with a minus. Any other value is shown with a plus.
     */
    private String amountType;
    private String remarks;
    private String tradeHeader;
    /**
     * Selects the kind of row. It defaults to 0, the header, unless it is set.
     */
    private int itemType;

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTradeHeader() {
        return tradeHeader;
    }

    public void setTradeHeader(String tradeHeader) {
        this.tradeHeader = tradeHeader;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
