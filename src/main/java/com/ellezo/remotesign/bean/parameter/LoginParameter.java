/*
 * Request body for the login call: the setters fill the fields one at a time, and toJson copies
 * all six into a fastjson JSONObject under keys that match the field names.
 */
package com.ellezo.remotesign.bean.parameter;

import com.alibaba.fastjson.JSONObject;

/**
 * Body of the sign login: the client logs in with the ID card number as account and password.
 */
public class LoginParameter {

    private String name;
    private String account;
    private String password;
    private String regFrom;
    private String assurerno;
    /**
     * This is a primitive, so an account type that is never set goes out as 0. String fields that
     * are never set are null.
     */
    private int accountType;

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public void setAssurerno(String assurerno) {
        this.assurerno = assurerno;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * Each call builds a new object, so setter calls made after toJson do not change JSON that has
     * already been built.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("account", account);
        json.put("password", password);
        json.put("regFrom", regFrom);
        json.put("assurerno", assurerno);
        json.put("accountType", accountType);
        return json;
    }
}
