// Stand-in for NetEase NIM (not served): account service.
package com.netease.nimlib.sdk.auth;

public interface AuthService {

    void logout();
}
