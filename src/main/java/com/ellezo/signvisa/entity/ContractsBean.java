/*
 * Collects one set of request parameters as nineteen String fields. These are user types and batch
 * numbers, several bank, unit, product, scene and business codes, a sign method, a body type, a
 * task code, guarantor details and two order numbers. Getters and setters store values with no
 * checks, so the required markers and length limits in the field comments are kept only by
 * callers. toString reports just userTypes and econtractBatchNo.
 */
package com.ellezo.signvisa.entity;

public class ContractsBean {

    /**
     * userTypes : 02,07,08
     * econtractBatchNo : HR201804232058260456719001,HR201804232058260456719002,HR201804232058260456719003
     */

    private String userTypes;
    /**
     * userTypes and econtractBatchNo are single strings. The sample holds three comma-separated
     * entries in each, but nothing here splits them or checks that the counts match.
     */
    private String econtractBatchNo;
    private String businessType;       // 是       String(100)   业务类型（01：融租，02：三方资金托管，03:合同签章）
    private String authId;             // 是       String(32)    认证Id（上一个接口实名认证接口返回）
    private String bankCode;           // 否       String(32)    银行编码
    private String unitCode;           // 否       String(32)    机构编码
    /**
     * sourceOrderNo and orderNo, which is declared further down, are separate fields with the same
     * description. Setting one leaves the other unchanged.
     */
    private String sourceOrderNo;      // 是       String(50)    订单编号
    private String productCode;        // 否       String(20)    产品编码
    private String sceneCode;          // 否       String(20)    场景编码
    /**
     * The listed codes are two-digit text, so compare signMethod with equals on the string, for
     * example "05". Parsing it as a number would give 5 and lose the fixed form.
     */
    private String signMethod;         // 是       String(4)    签名方式(验证类型：盖章:01,扫码签:02，四要素核验:03,银行卡两要素认证:04，蓝牙签:05,人脸识别:06   推荐使用05)
    private String secondLevelBankCode;// 否       String(32)    业务二级机构编码
    private String parentUnitCode;     // 否       String(50)    业务父级机构编码
    private String bodyType;    	   // 是       String(100)    业务主体类型（C:代表个人，B:代表企业）
    private String parentBankCode;     // 否       String(20)       银行父级编码-运营平台配置
    private String taskCode;           // 否       String(50)       流程任务编码
    private String assurerNo;          // 否       String(32)       担保人编号
    private String assurerName;        // 否       String(32)       担保人名称
    private String bankBrand;          // 否       String(100)      银行品牌，若无-01

    public String getAssurerName() {
        return assurerName;
    }

    public String getAssurerNo() {
        return assurerNo;
    }

    public String getAuthId() {
        return authId;
    }

    public String getBankBrand() {
        return bankBrand;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    /**
     * getOrderNo reads the orderNo field declared near the end of the class. Java allows an
     * instance field to be declared after the methods that use it.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getParentBankCode() {
        return parentBankCode;
    }

    public String getParentUnitCode() {
        return parentUnitCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSecondLevelBankCode() {
        return secondLevelBankCode;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public String getSourceOrderNo() {
        return sourceOrderNo;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUserTypes() {
        return userTypes;
    }

    public void setAssurerName(String assurerName) {
        this.assurerName = assurerName;
    }

    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setBankBrand(String bankBrand) {
        this.bankBrand = bankBrand;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setParentBankCode(String parentBankCode) {
        this.parentBankCode = parentBankCode;
    }

    public void setParentUnitCode(String parentUnitCode) {
        this.parentUnitCode = parentUnitCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setSecondLevelBankCode(String secondLevelBankCode) {
        this.secondLevelBankCode = secondLevelBankCode;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public void setSourceOrderNo(String sourceOrderNo) {
        this.sourceOrderNo = sourceOrderNo;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUserTypes(String userTypes) {
        this.userTypes = userTypes;
    }

    /**
     * Declared after the accessors, this is still an ordinary instance field that starts null like
     * the others. With no initializer, moving it up changes nothing.
     */
    private String orderNo;            // 是       String(50)       订单编号

    /**
     * Only userTypes and econtractBatchNo are printed; the other seventeen fields never show in
     * the output.
     */
    @Override
    public String toString() {
        return "ContractsBean{" +
                "userTypes='" + userTypes + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                '}';
    }
}
