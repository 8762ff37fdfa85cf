/*
 * Holds the image address of one promotional picture.
 */
package com.calratec.foundation.bean;

/**
 * 首页经纪人推广图
 */
public class AgentPhotoInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
