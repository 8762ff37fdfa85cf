/*
 * Holds a type code, its name and a list of Task entries. Each Task carries a user type, a name, a
 * reSignMark, a contract name, a batch number and a check flag. Both classes only store and return
 * values through plain getters and setters, with no validation. The outer toString prints each
 * Task through Task's own toString.
 */
package com.ellezo.signvisa.entity;

import java.util.List;

public class AgainTaskBean {

    /**
     * type : 2
     * typeName : 签约人
     * task : [{"userType":"2","reSignMark":"3","contractName":"《平台借款主合同》","batchNo":"ECBH205181517300517067084"},{"userType":"2","reSignMark":"3","contractName":"《再生资源平台借款合同》","batchNo":"ECBH205181517365607502001"},{"userType":"2","reSignMark":"3","contractName":"《金融消费者借款协议》","batchNo":"ECBH205241628087435284188"},{"userType":"2","reSignMark":"3","contractName":"《平台借款主合同》","batchNo":"ECBH205181517320408910046"},{"userType":"2","reSignMark":"3","contractName":"《委托付款三方协议》","batchNo":"ECBH205241628298770906889"}]
     */

    private String type;
    private String typeName;
    /**
     * setTask stores the list reference as given, so later changes made by the caller show through
     * getTask. The field stays null until setTask is called.
     */
    private List<Task> task;

    public List<Task> getTask() {
        return task;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTask(List<Task> task) {
        this.task = task;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // Concatenating task calls List.toString, which calls Task.toString for each entry, or
        // appends the text null when no list was set.
        return "AgainTaskBean{" +
                "type='" + type + '\'' +
                ", typeName='" + typeName + '\'' +
                ", task=" + task +
                '}';
    }

    /**
     * Task is a non-static inner class, so constructing one needs an enclosing AgainTaskBean, as
     * in outer.new Task(). Every Task keeps a reference to that outer object.
     */
    public class Task {
        /**
         * userType : 2
         * reSignMark : 3
         * contractName : 《平台借款主合同》
         * batchNo : ECBH205181517300517067084
         */
        private String userType;
        /**
         * name has no entry in the sample above and stays null until setName is called.
         */
        private String name;
        private String reSignMark;
        private String contractName;
        private String batchNo;
        /**
         * check defaults to false and is changed through setCheck. It is the one Task field left
         * out of toString.
         */
        private boolean check;

        public String getBatchNo() {
            return batchNo;
        }

        public String getContractName() {
            return contractName;
        }

        public String getName() {
            return name;
        }

        public String getReSignMark() {
            return reSignMark;
        }

        public String getUserType() {
            return userType;
        }

        public boolean isCheck() {
            return check;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReSignMark(String reSignMark) {
            this.reSignMark = reSignMark;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "userType='" + userType + '\'' +
                    ", name='" + name + '\'' +
                    ", reSignMark='" + reSignMark + '\'' +
                    ", contractName='" + contractName + '\'' +
                    ", batchNo='" + batchNo + '\'' +
                    '}';
        }
    }
}
