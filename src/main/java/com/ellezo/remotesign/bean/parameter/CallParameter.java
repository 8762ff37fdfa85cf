/*
 * Plain bean holding a client's name, ID card, company, loan amount, sign-on and timeout as
 * strings, plus one auto flag, read and written through getters and setters and turned into JSON
 * text with fastjson.
 */
package com.ellezo.remotesign.bean.parameter;

import com.alibaba.fastjson.JSONObject;

public class CallParameter {
    private String clientName;
    private String clientIdCard;
    private String company;
    private String loanAmount;
    private String signOn;
    private String timeout;
    private boolean canAuto;

    public boolean isCanAuto() {
        return canAuto;
    }

    /**
     * The parameter name differs from the field, but the assignment sets canAuto.
     */
    public void setCanAuto(boolean isAuto) {
        this.canAuto = isAuto;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientIdCard() {
        return clientIdCard;
    }

    public void setClientIdCard(String clientIdCard) {
        this.clientIdCard = clientIdCard;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getSignOn() {
        return signOn;
    }

    public void setSignOn(String signOn) {
        this.signOn = signOn;
    }

    /**
     * Relies on fastjson converting the bean through its getters, so the text reflects the field
     * values at the moment of the call.
     */
    public String toJsonString() {
        return JSONObject.toJSON(this).toString();
    }
}
