/*
 * Reply of the bank list call. It holds BaseResult's code and msg plus data, a list of BankInfo
 * entries, each with an agency name and an agency code.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * Banks that an assurer works with.
 */
public class BankListResult extends BaseResult {

    private List<BankInfo> data;

    public List<BankInfo> getData() {
        return data;
    }

    public void setData(List<BankInfo> data) {
        this.data = data;
    }

    /**
     * Serializable like BaseResult, so a single entry can be passed on its own as a Serializable
     * extra.
     */
    public static class BankInfo implements Serializable {
        private String agencyName;
        private String agencyCode;

        public String getAgencyName() {
            return agencyName;
        }

        public void setAgencyName(String agencyName) {
            this.agencyName = agencyName;
        }

        public String getAgencyCode() {
            return agencyCode;
        }

        public void setAgencyCode(String agencyCode) {
            this.agencyCode = agencyCode;
        }
    }
}
