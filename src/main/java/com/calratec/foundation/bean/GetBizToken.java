/*
 * Holds the biz_token string returned for a liveness check.
 */
package com.calratec.foundation.bean;

/**
 * 活体检测的 biz_token
 */
public class GetBizToken {
    private String biz_token;

    public String getBiz_token() {
        return biz_token;
    }

    public void setBiz_token(String biz_token) {
        this.biz_token = biz_token;
    }
}
