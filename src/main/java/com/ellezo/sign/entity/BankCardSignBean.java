/*
 * Holds a business result code and message from the server, plus a sim value; the sample shows
 * code 1000 with message 成功 (success).
 */
package com.ellezo.sign.entity;

public class BankCardSignBean {

    /**
     * busiCode : 1000
     * busiMsg : 成功
     */

    private String busiCode;
    private String busiMsg;
    private String sim;

    @Override
    public String toString() {
        // Prints busiCode and busiMsg only; sim is left out.
        return "BankCardSignBean{" +
                "busiCode='" + busiCode + '\'' +
                ", busiMsg='" + busiMsg + '\'' +
                '}';
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getBusiMsg() {
        return busiMsg;
    }

    public void setBusiMsg(String busiMsg) {
        this.busiMsg = busiMsg;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }
}
