/*
 * Groups signing tasks under one e-contract batch number and a template name. Each TaskList row
 * describes one task: its order, process key, signing method, status, timestamps, and the signer's
 * identity, phone and bank card, all kept as strings. TaskList is a non-static inner class, so its
 * rows belong to an enclosing SignNameBean. ICBCCallBackMessage holds a list of these beans as its
 * signed-name records.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 考证用户手机号是否已成功签过约的接口的返回数据
 */
public class SignNameBean implements Serializable{

    /**
     * The same batch number is also stored on every TaskList row; nothing here keeps the two in
     * step.
     */
    private String econtractBatchno;
    private String tempName;
    private List<TaskList> taskList;

    public String getEcontractBatchno() {
        return econtractBatchno;
    }

    /**
     * Returns the stored list reference, which is null until setTaskList is called.
     */
    public List<TaskList> getTaskList() {
        return taskList;
    }

    public String getTempName() {
        return tempName;
    }

    public void setEcontractBatchno(String econtractBatchno) {
        this.econtractBatchno = econtractBatchno;
    }

    public void setTaskList(List<TaskList> taskList) {
        this.taskList = taskList;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }


    /**
     * A non-static inner class: creating a row needs an enclosing SignNameBean, and Java
     * serialization of a row also writes that enclosing bean, which therefore has to stay
     * Serializable too.
     */
    public class TaskList implements Serializable{
        /**
         * Times are stored as strings in whatever format they arrived in; no parsing happens here.
         */
        private String createTime;
        private String econtractBatchno;
        private String id;
        private String orderNo;
        private String processDefKey;
        private String signMethod;
        /**
         * Code fields pair with display names: signMethod with signMethodName, status with
         * statusName and, further down, userType with userTypeName.
         */
        private String signMethodName;
        private String status;
        private String statusName;
        private String taskCode;
        private String updateTime;
        private String userId;
        /**
         * From userName to keepTime, these eight fields are left out of toString, so the signer's
         * identity, phone and card data do not show in its output.
         */
        private String userName;
        private String idCard;
        private String mobile;
        private String name;
        private String userType;
        private String userTypeName;
        private String bankCardNo;
        private String keepTime;

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEcontractBatchno() {
            return econtractBatchno;
        }

        public String getId() {
            return id;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getKeepTime() {
            return keepTime;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getProcessDefKey() {
            return processDefKey;
        }

        public String getSignMethod() {
            return signMethod;
        }

        public String getSignMethodName() {
            return signMethodName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEcontractBatchno(String econtractBatchno) {
            this.econtractBatchno = econtractBatchno;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setKeepTime(String keepTime) {
            this.keepTime = keepTime;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setProcessDefKey(String processDefKey) {
            this.processDefKey = processDefKey;
        }

        public void setSignMethod(String signMethod) {
            this.signMethod = signMethod;
        }

        public void setSignMethodName(String signMethodName) {
            this.signMethodName = signMethodName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUserTypeName(String userTypeName) {
            this.userTypeName = userTypeName;
        }

        @Override
        public String toString() {
            // Prints the first twelve fields in declaration order, from createTime to userId, each
            // wrapped in quotes.
            return "TaskList{" +
                    "createTime='" + createTime + '\'' +
                    ", econtractBatchno='" + econtractBatchno + '\'' +
                    ", id='" + id + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", processDefKey='" + processDefKey + '\'' +
                    ", signMethod='" + signMethod + '\'' +
                    ", signMethodName='" + signMethodName + '\'' +
                    ", status='" + status + '\'' +
                    ", statusName='" + statusName + '\'' +
                    ", taskCode='" + taskCode + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
