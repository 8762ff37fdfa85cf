/*
 * Bundles the inputs for one electronic signing check into a mutable bean: product, task and order
 * codes, the person with their identity and bank details, identity-card pictures, device location
 * and a list of contracts that can be merged. Every field except result is a String with a plain
 * getter and setter and no validation, so each stays null until set and accepts any text. The
 * class and its ResultBean rows are both Serializable, so Java serialization can write the rows
 * held in result along with the bean, provided the list type itself is serializable. toString
 * shows only part of the data, so logged output lacks the pictures, the location and the contract
 * list.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 智能电核用的信息
 */
public class ElectronSignBean implements Serializable{
 /*
   "productCode": "string" 产品编号
   "taskCode": "string" 任务编码
   "sceneCode": "string" 签约单号
   "userType": "string",
   "userId": "string", 任务对应人ID
  "authTaskId": "string" 身份认证记录ID
 "facePath": "string" 本地人脸图
 "sim": "string" 设备的手机号码
   "assurerNo": "string" 担保人
   "authTypes": "string" 已认证方式
   "phone": "string" 手机号
 */
    private String productCode;
    private String taskCode;
    /**
     * Order number for the task; the key list in the block comment above does not include it, but
     * toString does print it.
     */
    private String orderNo;
    private String userType;
    private String userId;
    private String authTaskId;
    /**
     * Kept separate from authTaskId; nothing in this class links the two identifiers.
     */
    private String signTaskId;
    private String facePath;
    private String sim;
    private String assurerNo;
    private String authTypes;
    private String phone;


    /**
     * Personal details of the person being checked; name, idcard and bankcard appear in toString
     * output, while bankCode does not.
     */
    private String name;
    private String idcard;
    private String bankcard;
    private String bankCode;

    /**
     * None of these five fields is printed by toString, and none of them appears in the key list
     * of the block comment above.
     */
    private String sceneCode;
    private String estageuserType;
    private String signMethod;
    private String organOrderNo;
    private String imageAddr;

    /**
     * Any value other than the two listed is stored as is; nothing here checks it.
     */
    private String isBack;//0表示查询的是正面  1表示查询的是反面
    private String frontPic;//正面身份证
    private String backPic;//反面身份证

    private String host;//身份证实名认证接口


    /**
     * Coordinates are kept as text, so no parsing or range check happens here; a caller that needs
     * numbers must parse them and handle null.
     */
    private String longitude;
    private String latitude;
    /**
     * 可合并的合同号集合
     */
    private List<ResultBean> result;

    /**
     * Set independently of result, so nothing in this class keeps the batch number and the
     * contract list consistent.
     */
    private String contractBatchNo;

    public String getAssurerNo() {
        return assurerNo;
    }

    public String getAuthTaskId() {
        return authTaskId;
    }

    public String getAuthTypes() {
        return authTypes;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getContractBatchNo() {
        return contractBatchNo;
    }

    public String getEstageuserType() {
        return estageuserType;
    }

    public String getFacePath() {
        return facePath;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getHost() {
        return host;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getImageAddr() {
        return imageAddr;
    }

    public String getIsBack() {
        return isBack;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrganOrderNo() {
        return organOrderNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public String getSignTaskId() {
        return signTaskId;
    }

    public String getSim() {
        return sim;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    public void setAuthTaskId(String authTaskId) {
        this.authTaskId = authTaskId;
    }

    public void setAuthTypes(String authTypes) {
        this.authTypes = authTypes;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setContractBatchNo(String contractBatchNo) {
        this.contractBatchNo = contractBatchNo;
    }

    public void setEstageuserType(String estageuserType) {
        this.estageuserType = estageuserType;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrganOrderNo(String organOrderNo) {
        this.organOrderNo = organOrderNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Keeps the caller's list reference as given; passing null clears the contract list.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public void setSignTaskId(String signTaskId) {
        this.signTaskId = signTaskId;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Joins ten fields, productCode through bankcard, into one line; each value is wrapped in
        // quotes, so an unset field prints as 'null'.
        return "ElectronSignBean{" +
                "productCode='" + productCode + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", authTaskId='" + authTaskId + '\'' +
                ", name='" + name + '\'' +
                ", idcard='" + idcard + '\'' +
                ", phone='" + phone + '\'' +
                ", bankcard='" + bankcard + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each row needs an enclosing ElectronSignBean to be created, and
     * serializing a row also writes that enclosing bean.
     */
    public class ResultBean implements Serializable{

        /**
         * contractNo : API_TEST99_20180403_0000000208
         * sortNo : 1001
         * signObjs : ["A"]
         */

        private String contractNo;
        /**
         * Both are plain text with no checks; the sample above shows the shape of one row.
         */
        private String sortNo;
        private String signObjs;
        public String getContractNo() {
            return contractNo;
        }

        public String getSignObjs() {
            return signObjs;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setSignObjs(String signObjs) {
            this.signObjs = signObjs;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }
    }
}
