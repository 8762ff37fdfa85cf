// Stand-in for NetEase NIM (not served): in-process client with no server. Login takes any complete credentials
// (account, token, app key) and holds that account as the session until logout.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /** Login refused: incomplete credentials. */
    public static final int CODE_BAD_CREDENTIALS = 302;

    private static volatile String account;

    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return callback -> {
                if (isBlank(info.getAccount()) || isBlank(info.getToken()) || isBlank(info.getAppKey())) {
                    callback.onFailed(CODE_BAD_CREDENTIALS);
                } else {
                    account = info.getAccount();
                    callback.onSuccess(info);
                }
            };
        }

        @Override
        public void logout() {
            account = null;
        }
    };

    /** Delayed init: there is no connection to start in-process. */
    public static void initSDK() {
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH_SERVICE);
        }
        throw new IllegalArgumentException("no stand-in service " + clazz.getName());
    }

    /** The logged-in account, or null. */
    public static String getAccount() {
        return account;
    }

    private static boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }
}
