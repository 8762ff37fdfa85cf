/*
 * Stores one authentication record parsed from server data: ids, order number, process and task
 * keys, user type and id, a count, flags, timestamps and a face image path. Every value except
 * operator is kept as a String, so the caller must convert counts and flags before any arithmetic
 * or boolean test.
 */
package com.ellezo.sign.entity;

/**
 * 数据解析存储javabean
 */
public class AuthRecordsBean {

    /**
     * A String, so arithmetic needs a parse such as Integer.parseInt, which throws on null or
     * non-numeric text.
     */
    private String authCount;
    private String createTime;
    private String id;
    /**
     * isComplete and isDel are String flags; compare them as text rather than as booleans.
     */
    private String isComplete;
    private String isDel;
    /**
     * Typed as Object, so it accepts any value; callers must check its runtime type before
     * casting.
     */
    private Object operator;
    private String orderNo;
    private String processDefKey;
    private String sim;
    private String taskCode;
    /**
     * createTime and updateTime are raw strings, and no date format is enforced here.
     */
    private String updateTime;
    private String userId;
    private String userType;
    private String facePath;

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    @Override
    public String toString() {
        // Prints twelve of the fourteen fields, leaving out sim and facePath; operator goes
        // through its own toString, and null values print as the text null.
        return "AuthRecordsBean{" +
                "id='" + id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", processDefKey='" + processDefKey + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", operator=" + operator +
                ", authCount='" + authCount + '\'' +
                ", isDel='" + isDel + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isComplete='" + isComplete + '\'' +
                '}';
    }

    public String getAuthCount() {
        return authCount;
    }

    public void setAuthCount(String authCount) {
        this.authCount = authCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public Object getOperator() {
        return operator;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProcessDefKey() {
        return processDefKey;
    }

    public void setProcessDefKey(String processDefKey) {
        this.processDefKey = processDefKey;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
