/*
 * Carries the identity-card details and photo paths for one application request as a mutable bean,
 * with a getter and setter for every field. String getters turn null into "" except getFaceScore,
 * which returns the stored value as is. isLongValid is an int and reads 0 when never set. Setters
 * store whatever they receive, null included, and apply no checks on format or range.
 */
package com.calratec.foundation.bean;

public class ApplyIcbcRequestParams {
    private String bornAddress; //个人住址
    private String bornDate; //出生日期
    private String faceImg; //半身照片路径
    /**
     * Held as a String, not a number, and the only string field whose getter has no "" fallback.
     */
    private String faceScore;
    private String gender; //性别
    /**
     * The two card image fields sit beside faceImg; all three getters return "" when unset.
     */
    private String idBackImg;
    private String idFrontImg;
    private String idNum; //身份证号码
    /**
     * Stored as an int with no check on its value, so any number a caller passes is kept.
     */
    private int isLongValid; //身份证有效期 是否长期有效
    private String issueOrg; //签发机关
    private String nationality; //民族
    private String realName; //姓名
    private String validEndDate; //有效期结束时间
    private String validStartDate; //有效期开始时间

    public String getBornAddress() {
        return bornAddress == null ? "" : bornAddress;
    }

    public String getBornDate() {
        return bornDate == null ? "" : bornDate;
    }

    public String getFaceImg() {
        return faceImg == null ? "" : faceImg;
    }

    /**
     * Returns null when unset, unlike every other string getter here, so code that formats or
     * parses the score must check for null first.
     */
    public String getFaceScore() {
        return faceScore;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getIdBackImg() {
        return idBackImg == null ? "" : idBackImg;
    }

    public String getIdFrontImg() {
        return idFrontImg == null ? "" : idFrontImg;
    }

    public String getIdNum() {
        return idNum == null ? "" : idNum;
    }

    /**
     * Reads 0 when never set, so an unset flag looks the same as one explicitly set to 0.
     */
    public int getIsLongValid() {
        return isLongValid;
    }

    public String getIssueOrg() {
        return issueOrg == null ? "" : issueOrg;
    }

    public String getNationality() {
        return nationality == null ? "" : nationality;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public String getValidEndDate() {
        return validEndDate == null ? "" : validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate == null ? "" : validStartDate;
    }

    /**
     * Null is stored as given; the "" substitution happens only when the field is read.
     */
    public void setBornAddress(String bornAddress) {
        this.bornAddress = bornAddress;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    /**
     * Accepts null, which getFaceScore then returns unchanged.
     */
    public void setFaceScore(String faceScore) {
        this.faceScore = faceScore;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdBackImg(String idBackImg) {
        this.idBackImg = idBackImg;
    }

    public void setIdFrontImg(String idFrontImg) {
        this.idFrontImg = idFrontImg;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setIsLongValid(int isLongValid) {
        this.isLongValid = isLongValid;
    }

    public void setIssueOrg(String issueOrg) {
        this.issueOrg = issueOrg;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }
}
