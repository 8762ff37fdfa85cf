/*
 * Pairs an authId with an authTypeStr through plain getters and setters. Both start null, and
 * nothing checks their values.
 */
package com.ellezo.signvisa.entity;

public class AuthBean {

    private String authId;
    private String authTypeStr;

    public String getAuthId() {
        return authId;
    }

    public String getAuthTypeStr() {
        return authTypeStr;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setAuthTypeStr(String authTypeStr) {
        this.authTypeStr = authTypeStr;
    }
}
