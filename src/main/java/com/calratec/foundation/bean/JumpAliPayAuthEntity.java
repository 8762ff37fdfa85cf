/*
 * Holds the address an H5 page asks the app to open for Alipay authorization.
 */
package com.calratec.foundation.bean;

/**
 * H5 请求跳转支付宝授权的地址
 */
public class JumpAliPayAuthEntity {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
