/*
 * Pairs a contract batch number with the user types it applies to.
 */
package com.ellezo.sign.entity;

public class ContractsBean {


    /**
     * userTypes : 1,2,
     * econtractBatchNo : 2305551321509515210760
     */

    private String userTypes;
    private String econtractBatchNo;

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    /**
     * The sample value 1,2, ends with a comma; "1,2,".split(",") gives [1, 2] and drops the empty
     * last part.
     */
    public String getUserTypes() {
        return userTypes;
    }

    public void setUserTypes(String userTypes) {
        this.userTypes = userTypes;
    }

    @Override
    public String toString() {
        return "ContractsBean{" +
                "userTypes='" + userTypes + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                '}';
    }
}
