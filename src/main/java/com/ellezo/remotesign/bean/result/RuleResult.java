/*
 * Carries one Data record of rule settings: several String options, an int business pattern, an
 * int robot quality and a boolean online flag. Both the outer result and Data implement
 * Serializable, so the pair can be written with Java object serialization. The data field is null
 * until setData stores a record.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;

public class RuleResult extends BaseResult implements Serializable {

    private Data data;
    
    
    public Data getData() {
        return data;
    }
    
    public void setData(Data data) {
        this.data = data;
    }
    
    /**
     * Being an inner class, Data holds a hidden reference to its RuleResult, so serializing a Data
     * also writes that RuleResult; this works only because RuleResult is Serializable too.
     */
    public class Data implements Serializable {

        private String cardPicture;
        private String faceRecognition;
        private int businessPattern;
        private String inVivo;
        private String vivoType;
        /**
         * Defaults to false when never set; the accessor is isOnlineStatus, matching the boolean
         * bean convention.
         */
        private boolean onlineStatus;
        private String showApplyInfo;
        private String uploadWait;
        /**
         * The int fields robotQuality and businessPattern default to 0 when never set.
         */
        private int robotQuality;
        
        
        
        public int getRobotQuality() {
            return robotQuality;
        }


        
        public void setRobotQuality(int robotQuality) {
            this.robotQuality = robotQuality;
        }


        public String getUploadWait() {
            return uploadWait;
        }

        
        public void setUploadWait(String uploadWait) {
            this.uploadWait = uploadWait;
        }

        public String getShowApplyInfo() {
            return showApplyInfo;
        }

        
        public void setShowApplyInfo(String showApplyInfo) {
            this.showApplyInfo = showApplyInfo;
        }

        public String getCardPicture() {
            return cardPicture;
        }

        
        public void setCardPicture(String cardPicture) {
            this.cardPicture = cardPicture;
        }

        
        public String getFaceRecognition() {
            return faceRecognition;
        }

        
        public void setFaceRecognition(String faceRecognition) {
            this.faceRecognition = faceRecognition;
        }

        
        public int getBusinessPattern() {
            return businessPattern;
        }

        
        public void setBusinessPattern(int businessPattern) {
            this.businessPattern = businessPattern;
        }

        
        public String getInVivo() {
            return inVivo;
        }

        
        public void setInVivo(String inVivo) {
            this.inVivo = inVivo;
        }

        
        public String getVivoType() {
            return vivoType;
        }

        
        public void setVivoType(String vivoType) {
            this.vivoType = vivoType;
        }

        
        public boolean isOnlineStatus() {
            return onlineStatus;
        }

        
        public void setOnlineStatus(boolean onlineStatus) {
            this.onlineStatus = onlineStatus;
        }
        
        
    }
}
