/*
 * Holds a URL and a from-splash flag; neither constructor sets fromSplash, so it stays false until
 * set.
 */
package com.calratec.base.beans;

/**
 * 打开 H5 页面（BrowserActivity）的参数，以 JSON 形式经路由参数 "info" 传递
 */
public class BrowserInfo {

    private String url;
    /**
     * False unless set; it marks a page opened from the splash screen.
     */
    private boolean fromSplash;

    public BrowserInfo() {
    }

    public BrowserInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFromSplash() {
        return fromSplash;
    }

    public void setFromSplash(boolean fromSplash) {
        this.fromSplash = fromSplash;
    }
}
