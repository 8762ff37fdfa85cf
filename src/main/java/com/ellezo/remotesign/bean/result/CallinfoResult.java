/*
 * Wraps a single CallinfoData payload, a message string plus an int status, on top of whatever
 * BaseResult carries; data stays null until setData is called.
 */
package com.ellezo.remotesign.bean.result;

public class CallinfoResult extends BaseResult {

    private CallinfoData data;
    
    public CallinfoData getData() {
        return data;
    }

    
    public void setData(CallinfoData data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so creating one directly needs an enclosing instance: result.new
     * CallinfoData().
     */
    public class CallinfoData {
        private String msg;
        private int signStatus;
        
        public String getMsg() {
            return msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }
        public int getSignStatus() {
            return signStatus;
        }
        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }
        
        
    }

}
