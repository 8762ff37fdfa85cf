/*
 * Models a response holding a top-level authType and a list of contracts, each with a sort number
 * and a list of process rules. The nesting is ResultBean holding ProcessRuleListBean items, both
 * static nested classes, so either can be created without an outer instance. All three classes are
 * Serializable and mutable, and getters hand back the stored lists directly rather than copies. In
 * the sample in the class comment, each of the two contracts has two rules, where the first fills
 * signObject and the second fills authType.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 添加的签约任务后台返回内容
 */
public class SignBusiApplyBean implements Serializable{

    /**
     * authType : 2
     * result : [{"contractNo":"API_TEST99_20180403_0000000211","processRuleList":[{"authType":null,"contractNo":"API_TEST99_20180403_0000000211","productCode":"TEST99","signObject":2,"taskCode":"1"},{"authType":"2","contractNo":"API_TEST99_20180403_0000000211","productCode":"TEST99","signObject":null,"taskCode":"2"}],"sortNo":"1001"},{"contractNo":"API_TEST99_20180403_0000000210","processRuleList":[{"authType":null,"contractNo":"API_TEST99_20180403_0000000210","productCode":"TEST99","signObject":2,"taskCode":"1"},{"authType":"2","contractNo":"API_TEST99_20180403_0000000210","productCode":"TEST99","signObject":null,"taskCode":"2"}],"sortNo":"1002"}]
     */

    private String authType;
    /**
     * Each entry is one contract carrying its own sortNo, for example 1001 and 1002 in the sample.
     */
    private List<ResultBean> result;

    public String getAuthType() {
        return authType;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so instances need no enclosing SignBusiApplyBean and are serialized on their own.
     */
    public static class ResultBean implements Serializable{
        /**
         * contractNo : API_TEST99_20180403_0000000211
         * processRuleList : [{"authType":null,"contractNo":"API_TEST99_20180403_0000000211","productCode":"TEST99","signObject":2,"taskCode":"1"},{"authType":"2","contractNo":"API_TEST99_20180403_0000000211","productCode":"TEST99","signObject":null,"taskCode":"2"}]
         * sortNo : 1001
         */

        private String contractNo;
        private String sortNo;
        /**
         * Rules for this contract; each rule stores its own contractNo, which is not checked
         * against this parent's contractNo.
         */
        private List<ProcessRuleListBean> processRuleList;


        public String getContractNo() {
            return contractNo;
        }

        public List<ProcessRuleListBean> getProcessRuleList() {
            return processRuleList;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setProcessRuleList(List<ProcessRuleListBean> processRuleList) {
            this.processRuleList = processRuleList;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        /**
         * One rule row with its product and task codes plus an authType or signObject value, as in
         * the sample pair above.
         */
        public static class ProcessRuleListBean implements Serializable{
            /**
             * authType : null
             * contractNo : API_TEST99_20180403_0000000211
             * productCode : TEST99
             * signObject : 2
             * taskCode : 1
             */

            private String authType;
            private String contractNo;
            private String productCode;
            /**
             * A primitive int cannot hold null, so the null shown for it in the second sample rule
             * has no int form here; an unset value reads 0.
             */
            private int signObject;
            private String taskCode;

            public String getAuthType() {
                return authType;
            }

            public String getContractNo() {
                return contractNo;
            }

            public String getProductCode() {
                return productCode;
            }

            public int getSignObject() {
                return signObject;
            }

            public String getTaskCode() {
                return taskCode;
            }

            public void setAuthType(String authType) {
                this.authType = authType;
            }

            public void setContractNo(String contractNo) {
                this.contractNo = contractNo;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public void setSignObject(int signObject) {
                this.signObject = signObject;
            }

            public void setTaskCode(String taskCode) {
                this.taskCode = taskCode;
            }
        }
    }
}
