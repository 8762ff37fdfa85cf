/*
 * Carries a batch-signing summary: how many contracts exist, how many are signed, and the unsigned
 * ones with their names and PDF addresses.
 */
package com.ellezo.sign.entity;

import java.util.List;

/**
 * 合同批量签字
 */
public class ContractSignBean {


    /**
     * total : 32
     * signed : 24
     */

    private int total;
    /**
     * Both counts are int and default to 0 when absent. The sample total of 32 and signed of 24
     * leave 8 unsigned, but nothing here checks notSignList against that number.
     */
    private int signed;
    private List<NotSignList> notSignList;


    public List<NotSignList> getNotSignList() {
        return notSignList;
    }

    public int getSigned() {
        return signed;
    }

    public int getTotal() {
        return total;
    }

    public void setNotSignList(List<NotSignList> notSignList) {
        this.notSignList = notSignList;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "ContractSignBean{" +
                "total='" + total + '\'' +
                ", signed='" + signed + '\'' +
                ", notSignList=" + notSignList +
                '}';
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing ContractSignBean
     * object.
     */
    public class NotSignList {

        private String tempName;
        private String contractPdfUrl;
        /**
         * Spelled with a lowercase n, unlike econtractBatchNo in the other beans, so any binding
         * by field name needs this exact spelling.
         */
        private String econtractBatchno;

        public String getEcontractBatchno() {
            return econtractBatchno;
        }

        public void setEcontractBatchno(String econtractBatchno) {
            this.econtractBatchno = econtractBatchno;
        }

        public String getContractPdfUrl() {
            return contractPdfUrl;
        }

        public String getTempName() {
            return tempName;
        }

        public void setContractPdfUrl(String contractPdfUrl) {
            this.contractPdfUrl = contractPdfUrl;
        }

        public void setTempName(String tempName) {
            this.tempName = tempName;
        }

        @Override
        public String toString() {
            return "NotSignList{" +
                    "tempName='" + tempName + '\'' +
                    ", contractPdfUrl='" + contractPdfUrl + '\'' +
                    '}';
        }
    }
}
