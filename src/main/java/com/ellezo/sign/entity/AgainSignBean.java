/*
 * Holds one contract batch for a repeat signing: its batch number, its template name and the list
 * of signers with their status. It has plain getters and setters only, with no checks.
 */
package com.ellezo.sign.entity;

import java.util.List;

public class AgainSignBean {
    /**
     * econtractBatchNo : 2305551321509515210760
     * tempName : 个人信息授权报告
     * signList : [{"signTime":"2017-11-01 10:18:00","statusName":"已签字","taskId":"16","userTypeName":"借款人"},{"signTime":"待签字","statusName":"待签字","taskId":"17","userTypeName":"共同借款人"},{"signTime":"待签字","statusName":"待签字","taskId":"18","userTypeName":"担保人"}]
     */

    private String econtractBatchNo;
    private String tempName;
    /**
     * Sample entries cover borrower, co-borrower and guarantor (借款人, 共同借款人, 担保人); the list stays
     * null until it is set.
     */
    private List<SignListBean> signList;
    /**
     * Not among the sample keys; as a boolean field it is false until setCheck is called or the
     * data carries it.
     */
    private boolean check;

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * A static nested class, so entries can be created without an enclosing AgainSignBean.
     */
    public static class SignListBean {
        /**
         * signTime : 2017-11-01 10:18:00
         * statusName : 已签字
         * taskId : 16
         * userTypeName : 借款人
         */

        private String signTime;
        private String statusName;
        private String taskId;
        private String userTypeName;

        /**
         * As the sample shows, this may hold the text 待签字 (awaiting signature) instead of a time,
         * so check it before parsing it as a date.
         */
        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public void setUserTypeName(String userTypeName) {
            this.userTypeName = userTypeName;
        }
    }
}
