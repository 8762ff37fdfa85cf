/*
 * Returns a Data record that links a SignRuleVO, a signOn string and a SocketClinetInfo.
 * SignRuleVO holds an auto flag plus a status and a times value as Strings. SocketClinetInfo holds
 * client and operator identifiers plus its own signOn. All three nested types are inner classes of
 * this result, so each needs an enclosing instance to be created.
 */
package com.ellezo.remotesign.bean.result;

public class SubmitSignResult extends BaseResult {

    private Data data;
    
    public Data getData() {
        return data;
    }

    
    public void setData(Data data) {
        this.data = data;
    }


    public class Data {
        
        private SignRuleVO signRuleVO;
        
        /**
         * Independent of SocketClinetInfo.signOn; setting one leaves the other unchanged, so
         * callers that need both to agree must set both.
         */
        private String signOn;
        
        private SocketClinetInfo socketClinetInfo;

        
        /**
         * The accessors end in Vo while the field is signRuleVO, so bean introspection reports the
         * property as signRuleVo.
         */
        public SignRuleVO getSignRuleVo() {
            return signRuleVO;
        }

        
        public void setSignRuleVo(SignRuleVO signRuleVO) {
            this.signRuleVO = signRuleVO;
        }

        public String getSignOn() {
            return signOn;
        }

        
        public void setSignOn(String signOn) {
            this.signOn = signOn;
        }


        public SocketClinetInfo getSocketClinetInfo() {
            return socketClinetInfo;
        }

        
        public void setSocketClinetInfo(SocketClinetInfo socketClinetInfo) {
            this.socketClinetInfo = socketClinetInfo;
        }
        
        
    }
    
    
    public class SocketClinetInfo {
        
        /**
         * Every field here is a String that stays null until set.
         */
        private String clientName;
        private String operatorId;
        private String regFrom;
        private String signOn;
        private String wyOperatorId;
        
        
        public String getWyOperatorId() {
            return wyOperatorId;
        }

        
        public void setWyOperatorId(String wyOperatorId) {
            this.wyOperatorId = wyOperatorId;
        }

        public String getClientName() {
            return clientName;
        }
        
        public void setClientName(String clientName) {
            this.clientName = clientName;
        }
        
        public String getOperatorId() {
            return operatorId;
        }
        
        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }
        
        public String getRegFrom() {
            return regFrom;
        }
        
        public void setRegFrom(String regFrom) {
            this.regFrom = regFrom;
        }
        
        public String getSignOn() {
            return signOn;
        }
        
        public void setSignOn(String signOn) {
            this.signOn = signOn;
        }
        
    }
    
    
    public class SignRuleVO {
        /**
         * canAuto defaults to false when never set, while signStatus and times are Strings that
         * stay null; arithmetic on times needs parsing first.
         */
        private boolean canAuto;
        private String signStatus;
        private String times;
        
        public boolean isCanAuto() {
            return canAuto;
        }

        
        public void setCanAuto(boolean canAuto) {
            this.canAuto = canAuto;
        }

        
        public String getSignStatus() {
            return signStatus;
        }

        
        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        
        public String getTimes() {
            return times;
        }

        
        public void setTimes(String times) {
            this.times = times;
        }
        
        
        
    }
    
    
}
