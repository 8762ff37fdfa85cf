/*
 * Holds a busiCode and busiMsg result pair together with a filePath and a value named sim, through
 * plain accessors. toString prints only busiCode and busiMsg, so filePath and sim never appear in
 * its output.
 */
package com.ellezo.signvisa.entity;

public class BankCardSignBean {

    /**
     * busiCode : 00
     * busiMsg : 交易成功
     */

    private String busiCode;
    private String busiMsg;
    private String filePath;
    private String sim;

    /**
     * busiCode is text, and the sample shows the two-character code 00. Parsing it as a number
     * would turn it into 0 and lose the leading zero, so compare it with equals.
     */
    public String getBusiCode() {
        return busiCode;
    }

    public String getBusiMsg() {
        return busiMsg;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSim() {
        return sim;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public void setBusiMsg(String busiMsg) {
        this.busiMsg = busiMsg;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    @Override
    public String toString() {
        return "BankCardSignBean{" +
                "busiCode='" + busiCode + '\'' +
                ", busiMsg='" + busiMsg + '\'' +
                '}';
    }
}
