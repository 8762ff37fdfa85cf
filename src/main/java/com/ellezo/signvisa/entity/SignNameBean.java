/*
 * One contract batch of the order (J030 contractTasks) with the signers who sign it and their state.
 */
package com.ellezo.signvisa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, a batch and its signers can travel in a Bundle or an intent extra.
 */
public class SignNameBean implements Serializable {

    private String tempName;
    /**
     * May be null; SignNameAdapter then shows the batch title with no signer rows.
     */
    private List<TaskList> taskList;

    public String getTempName() {
        return tempName;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    /**
     * TaskList is an inner, not static, class, so each instance holds a reference to its
     * SignNameBean, and serializing a signer also serializes that enclosing bean.
     */
    public class TaskList implements Serializable {
        private String id;
        /**
         * The signer's own copy of the contract batch number.
         */
        private String econtractBatchno;
        private String name;
        private String idCard;
        private String mobile;
        private String bankCardNo;
        private String userId;
        private String userType;
        private String userTypeName;
        private String userCode;
        private String authId;
        private String bodyAuthStatus;
        private String status;
        private String statusName;

        public String getId() {
            return id;
        }

        public String getEcontractBatchno() {
            return econtractBatchno;
        }

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getAuthId() {
            return authId;
        }

        public String getBodyAuthStatus() {
            return bodyAuthStatus;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Only status can be changed after the object is built; statusName, which SignNameAdapter
         * shows, is left as it was.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
