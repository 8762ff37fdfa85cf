/*
 * Holds two int counts, total and signed, and a list of NotSignList entries, each with tempName,
 * contractPdfUrl and econtractBatchno. The counts default to 0 and are independent of the list, so
 * nothing ties total minus signed to the list size. The list reference is stored and returned
 * without copying.
 */
package com.ellezo.signvisa.entity;

import java.util.List;

public class ContractSignBean {


    /**
     * total :
     * signed :
     * notSignList : [{"tempName":"","contractPdfUrl":""}]
     */

    private int total;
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
        // toString wraps the int counts in quotes, so a bean with total 3 and signed 1 prints
        // total='3', signed='1'.
        return "ContractSignBean{" +
                "total='" + total + '\'' +
                ", signed='" + signed + '\'' +
                ", notSignList=" + notSignList +
                '}';
    }

    /**
     * NotSignList is a non-static inner class, so each instance needs an enclosing
     * ContractSignBean. Its toString leaves out econtractBatchno.
     */
    public class  NotSignList{
        private String tempName;
        private String contractPdfUrl;
        /**
         * The field is spelled econtractBatchno with a lowercase n, unlike econtractBatchNo in the
         * other beans, so its accessors are getEcontractBatchno and setEcontractBatchno.
         */
        private String econtractBatchno;

        public String getContractPdfUrl() {
            return contractPdfUrl;
        }

        public String getEcontractBatchno() {
            return econtractBatchno;
        }

        public String getTempName() {
            return tempName;
        }

        public void setContractPdfUrl(String contractPdfUrl) {
            this.contractPdfUrl = contractPdfUrl;
        }

        public void setEcontractBatchno(String econtractBatchno) {
            this.econtractBatchno = econtractBatchno;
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
