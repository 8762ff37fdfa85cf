/*
 * Carries two upload settings, an image server address and a store type, both as strings;
 * storetype is text even though the sample value is a number, so it is compared as text, not as a
 * number.
 */
package com.ellezo.sign.entity;

/**
 * 上传照片前，获取到的上传地址
 */
public class UploadSettingBean {

    /**
     * imageserver : http://imageserver.example:9099/imageUpload
     * storetype : 1
     */

    private String imageserver;
    private String storetype;

    public String getImageserver() {
        return imageserver;
    }

    public String getStoretype() {
        return storetype;
    }

    public void setImageserver(String imageserver) {
        this.imageserver = imageserver;
    }

    public void setStoretype(String storetype) {
        this.storetype = storetype;
    }

    @Override
    public String toString() {
        return "UploadSettingBean{" +
                "imageserver='" + imageserver + '\'' +
                ", storetype='" + storetype + '\'' +
                '}';
    }
}
