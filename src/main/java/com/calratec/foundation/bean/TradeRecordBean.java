/*
 * Models one page of a transaction-record response: status fields (success, returnCode, returnMsg,
 * msgId), paging fields (page, nextpageFlag, recordNum) and the list of OrderDetailBean rows. No
 * getter here substitutes a default, so a missing string or list comes back as null. The nested
 * OrderDetailBean has the same twenty string fields as TradeRecordItemBean but is a separate type,
 * so a row can only move between them by copying each field.
 */
package com.calratec.foundation.bean;

import java.util.List;

public class TradeRecordBean {

    private String msgId;
    /**
     * Kept as a raw int; nothing here turns it into a boolean the way UsedCarList.isHasNext does,
     * so each caller must compare it itself.
     */
    private int nextpageFlag;
    private int page;
    /**
     * success and returnCode are stored separately and are never checked against each other here.
     */
    private boolean success;
    private int recordNum;
    private String returnMsg;
    private int returnCode;
    /**
     * Holds the rows of this page. It may be null when the data had none, and setOrderDetail keeps
     * the caller's list by reference.
     */
    private List<OrderDetailBean> orderDetail;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getNextpageFlag() {
        return nextpageFlag;
    }

    public void setNextpageFlag(int nextpageFlag) {
        this.nextpageFlag = nextpageFlag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Returns the stored reference or null, so callers that iterate it need their own null check.
     */
    public List<OrderDetailBean> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<OrderDetailBean> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Static nested class, so rows can be created without an enclosing TradeRecordBean instance.
     */
    public static class OrderDetailBean {

        private String remarks;
        private String busidate;
        /**
         * Amount and balance are kept as strings, so this class does no number parsing or
         * rounding; any arithmetic needs an explicit conversion by the caller.
         */
        private String amount;
        private String acSerno;
        private String balance;
        private String zoneno;
        /**
         * The underscored name carries into getTrx_cite and setTrx_cite, and any mapping by field
         * name must use this exact spelling.
         */
        private String trx_cite;
        private String mediumId;
        /**
         * drcrf and cashexf are free strings with no validation, so any value in the data is
         * accepted.
         */
        private String drcrf;
        private String trxAmount;
        private String busitime;
        private String trxCcy;
        private String resavName;
        private String brno;
        private String serialno;
        private String cashexf;
        private String ccy;
        /**
         * Dates and times are plain strings as well; no format is checked or parsed here.
         */
        private String trxDate;
        private String rowRecord;
        private String cpMediumId;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getBusidate() {
            return busidate;
        }

        public void setBusidate(String busidate) {
            this.busidate = busidate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAcSerno() {
            return acSerno;
        }

        public void setAcSerno(String acSerno) {
            this.acSerno = acSerno;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getZoneno() {
            return zoneno;
        }

        public void setZoneno(String zoneno) {
            this.zoneno = zoneno;
        }

        public String getTrx_cite() {
            return trx_cite;
        }

        public void setTrx_cite(String trx_cite) {
            this.trx_cite = trx_cite;
        }

        public String getMediumId() {
            return mediumId;
        }

        public void setMediumId(String mediumId) {
            this.mediumId = mediumId;
        }

        public String getDrcrf() {
            return drcrf;
        }

        public void setDrcrf(String drcrf) {
            this.drcrf = drcrf;
        }

        public String getTrxAmount() {
            return trxAmount;
        }

        public void setTrxAmount(String trxAmount) {
            this.trxAmount = trxAmount;
        }

        public String getBusitime() {
            return busitime;
        }

        public void setBusitime(String busitime) {
            this.busitime = busitime;
        }

        public String getTrxCcy() {
            return trxCcy;
        }

        public void setTrxCcy(String trxCcy) {
            this.trxCcy = trxCcy;
        }

        public String getResavName() {
            return resavName;
        }

        public void setResavName(String resavName) {
            this.resavName = resavName;
        }

        public String getBrno() {
            return brno;
        }

        public void setBrno(String brno) {
            this.brno = brno;
        }

        public String getSerialno() {
            return serialno;
        }

        public void setSerialno(String serialno) {
            this.serialno = serialno;
        }

        public String getCashexf() {
            return cashexf;
        }

        public void setCashexf(String cashexf) {
            this.cashexf = cashexf;
        }

        public String getCcy() {
            return ccy;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public String getTrxDate() {
            return trxDate;
        }

        public void setTrxDate(String trxDate) {
            this.trxDate = trxDate;
        }

        public String getRowRecord() {
            return rowRecord;
        }

        public void setRowRecord(String rowRecord) {
            this.rowRecord = rowRecord;
        }

        public String getCpMediumId() {
            return cpMediumId;
        }

        public void setCpMediumId(String cpMediumId) {
            this.cpMediumId = cpMediumId;
        }
    }
}
