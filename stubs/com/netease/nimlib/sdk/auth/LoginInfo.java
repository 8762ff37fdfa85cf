// Stand-in for NetEase NIM (not served): login credentials (only the account is read).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
