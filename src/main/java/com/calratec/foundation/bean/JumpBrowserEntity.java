/*
 * Wraps a single URL string whose getter gives an empty string when it is unset.
 */
package com.calratec.foundation.bean;

public class JumpBrowserEntity {
    private String url;

    public String getUrl() {
        return url == null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
