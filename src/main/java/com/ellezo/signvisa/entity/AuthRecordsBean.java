/*
 * Holds sixteen fields about one record tied to an order and user: ids, order and task codes, user
 * type, a count, two flags, two timestamps, an apiKey, a card number and a face path. Every field
 * except operator is a String, including the count, the flags and the times, so callers must parse
 * or compare them as text. The accessors store and return values unchanged.
 */
package com.ellezo.signvisa.entity;

public class AuthRecordsBean {

    private String id;
    private String orderNo;
    private String processDefKey;
    private String taskCode;
    private String userType;
    private String userId;
    /**
     * operator is typed Object, so whatever was set comes back without conversion. toString prints
     * it through that object's own toString, or as null.
     */
    private Object operator;
    /**
     * authCount is text, not a number. Comparing counts needs Integer.parseInt, which throws
     * NumberFormatException on null or on text that is not digits.
     */
    private String authCount;
    /**
     * isDel and isComplete are flags kept as strings, so tests must use equals on the expected
     * text, because == compares references.
     */
    private String isDel;
    /**
     * Both timestamps are kept as the strings set on them. Sorting by them with compareTo is
     * lexical, which matches time order only when every value has the same fixed-width format.
     */
    private String updateTime;
    private String createTime;
    private String isComplete;
    private String authId;
    private String apiKey;
    private String cardNo;
    private String facePath;

    public String getApiKey() {
        return apiKey;
    }

    public String getAuthCount() {
        return authCount;
    }

    public String getAuthId() {
        return authId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFacePath() {
        return facePath;
    }

    public String getId() {
        return id;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getIsDel() {
        return isDel;
    }

    public Object getOperator() {
        return operator;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProcessDefKey() {
        return processDefKey;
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

    public String getUserType() {
        return userType;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAuthCount(String authCount) {
        this.authCount = authCount;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProcessDefKey(String processDefKey) {
        this.processDefKey = processDefKey;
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

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * toString stops at isComplete and leaves out authId, apiKey, cardNo and facePath.
     */
    @Override
    public String toString() {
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
}
