/*
 * Describes one uploaded material image record, tied to a credit record, a demand-material link
 * and a user, with a thumbnail, an audit result and a delete flag. Fields are mostly text,
 * including size and flags, while createDate is a long and updateDate a String, so the two
 * timestamps need different handling. unRelate defaults to false, so a record counts as related to
 * the application unless a caller sets it. There is no validation; each getter returns whatever
 * was last set.
 */
package com.ellezo.sign.entity;

/**
 * SfzPic实体类
 */
public class SfzPicBean {
    private String id;//主键
    private String creditId;//征信ID
    private String materialsCode;//材料编码
    private String materialsName;//材料名称
    /**
     * Size, audit result and delete flag are strings, so units and allowed values are not enforced
     * here.
     */
    private String materialsSize;//材料大小
    private String materialsPic;//材料图片
    private String thumnailPic;//缩略图
    private String auditResult;//审核结果
    private String isDel;//删除标识
    private String demandMateId;//需求与材料的关联ID
    private String userId;//对应的用户ID
    /**
     * As a primitive long it reads 0 until setCreateDate is called, so an unset creation time
     * cannot be told from a value of zero; updateDate, being a String, stays null instead.
     */
    private long createDate;
    private String updateDate;
    private boolean unRelate = false;//标识是否与申请单不相关，默认相关即false


    public String getAuditResult() {
        return auditResult;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreditId() {
        return creditId;
    }

    public String getDemandMateId() {
        return demandMateId;
    }

    public String getId() {
        return id;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getMaterialsCode() {
        return materialsCode;
    }

    public String getMaterialsName() {
        return materialsName;
    }

    public String getMaterialsPic() {
        return materialsPic;
    }

    public String getMaterialsSize() {
        return materialsSize;
    }

    public String getThumnailPic() {
        return thumnailPic;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUnRelate() {
        return unRelate;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setDemandMateId(String demandMateId) {
        this.demandMateId = demandMateId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setMaterialsCode(String materialsCode) {
        this.materialsCode = materialsCode;
    }

    public void setMaterialsName(String materialsName) {
        this.materialsName = materialsName;
    }

    public void setMaterialsPic(String materialsPic) {
        this.materialsPic = materialsPic;
    }

    public void setMaterialsSize(String materialsSize) {
        this.materialsSize = materialsSize;
    }

    public void setThumnailPic(String thumnailPic) {
        this.thumnailPic = thumnailPic;
    }

    public void setUnRelate(boolean unRelate) {
        this.unRelate = unRelate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields, in alphabetical order by name rather than declaration order;
        // createDate and unRelate print without quotes because they are primitives.
        return "SfzPicBean{" +
                "auditResult='" + auditResult + '\'' +
                ", createDate=" + createDate +
                ", creditId='" + creditId + '\'' +
                ", demandMateId='" + demandMateId + '\'' +
                ", id='" + id + '\'' +
                ", isDel='" + isDel + '\'' +
                ", materialsCode='" + materialsCode + '\'' +
                ", materialsName='" + materialsName + '\'' +
                ", materialsPic='" + materialsPic + '\'' +
                ", materialsSize='" + materialsSize + '\'' +
                ", thumnailPic='" + thumnailPic + '\'' +
                ", unRelate=" + unRelate +
                ", updateDate='" + updateDate + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
