/*
 * An image an H5 page asks to save. Both fields are plain strings and are null when the request
 * omits them.
 */
package com.calratec.foundation.bean;

/**
 * H5 要保存的图片：imgData 为图片数据，imgUrl 为图片地址
 */
public class PictureEntity {
    private String imgData;
    private String imgUrl;

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
