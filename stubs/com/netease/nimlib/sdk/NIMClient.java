// Stand-in for NetEase NIM (not served): in-process client with no server; holds no session, so logout has nothing to end.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {

    private static final AuthService AUTH_SERVICE = () -> { };

    /** Delayed init: there is no connection to start in-process. */
    public static void initSDK() {
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH_SERVICE);
        }
        throw new IllegalArgumentException("no stand-in service " + clazz.getName());
    }
}
