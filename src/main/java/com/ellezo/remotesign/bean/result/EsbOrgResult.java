/*
 * Holds one EbsOrg record describing an organization: identity fields, name and area, type codes,
 * a sign URL, key and code strings, and int flags. The outer class only stores and returns the
 * record, and EbsOrg exposes each field through a plain getter and setter with no checks.
 */
package com.ellezo.remotesign.bean.result;

public class EsbOrgResult extends BaseResult {

    /**
     * Null until setData is called, so getData().getOrgId() on an unset result throws
     * NullPointerException.
     */
    private EbsOrg data;
    
    public EbsOrg getData() {
        return data;
    }


    
    public void setData(EbsOrg data) {
        this.data = data;
    }


    /**
     * Non-static inner class: build it with outer.new EbsOrg(), and each instance keeps a
     * reference to the EsbOrgResult that created it.
     */
    public class EbsOrg {
        private String  apiKey;
        private String  areaName;
        /**
         * The int fields isActive, isDel and systemType default to 0 when never set, while
         * isNeedSign is a String that stays null; compare it with equals, since == tests identity.
         */
        private int     isActive;
        private int     isDel;
        private String  isNeedSign;
        private String  orgAccount;
        private String  orgCode;
        private int orgId;
        private String  orgName;
        private String  orgType;
        private String  signUrl;
        private int     systemType;
        private String  vasAuthCode;

        public String getApiKey() {
            return apiKey;
        }
        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }
        public String getAreaName() {
            return areaName;
        }
        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
        /**
         * Named getIsActive rather than isActive, so bean introspection reports the property as
         * isActive; the same holds for getIsDel and getIsNeedSign.
         */
        public int getIsActive() {
            return isActive;
        }
        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }
        public int getIsDel() {
            return isDel;
        }
        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }
        public String getIsNeedSign() {
            return isNeedSign;
        }
        public void setIsNeedSign(String isNeedSign) {
            this.isNeedSign = isNeedSign;
        }
        public String getOrgAccount() {
            return orgAccount;
        }
        public void setOrgAccount(String orgAccount) {
            this.orgAccount = orgAccount;
        }
        public String getOrgCode() {
            return orgCode;
        }
        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }
        public int getOrgId() {
            return orgId;
        }
        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }
        public String getOrgName() {
            return orgName;
        }
        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
        public String getOrgType() {
            return orgType;
        }
        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }
        public String getSignUrl() {
            return signUrl;
        }
        public void setSignUrl(String signUrl) {
            this.signUrl = signUrl;
        }
        public int getSystemType() {
            return systemType;
        }
        public void setSystemType(int systemType) {
            this.systemType = systemType;
        }
        public String getVasAuthCode() {
            return vasAuthCode;
        }
        public void setVasAuthCode(String vasAuthCode) {
            this.vasAuthCode = vasAuthCode;
        }
    }
}
