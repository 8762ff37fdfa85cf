/*
 * Holds a mini program payment request from H5: the target's userName and a path carrying the
 * payment parameters, both null until set.
 */
package com.calratec.foundation.bean;

/**
 * H5 发起的小程序支付：userName 为小程序原始 id，path 为带支付参数的页面路径
 */
public class MfhcdPayInfoWrapper {
    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
