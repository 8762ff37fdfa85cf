/*
 * A single shared dispatcher that opens an address by its prefix.
 */
package com.calratec.foundation.router;

import android.text.TextUtils;

/**
 * 按地址跳转：以 "/" 开头的是 ARouter 路径，http(s) 地址用内置浏览器打开
 */
public class RouteDispatcher {
    private static final RouteDispatcher INSTANCE = new RouteDispatcher();

    public static RouteDispatcher getInstance() {
        return INSTANCE;
    }

    public void doRoute(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (address.startsWith("/")) {
            RouterUtils.route2Activity(address);
        } else if (address.startsWith("http://") || address.startsWith("https://")) {
            RouterUtils.route2BrowserActivity(address);
        }
    }
}
