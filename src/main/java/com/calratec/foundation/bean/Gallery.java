/*
 * Holds the images to browse and the index of the one shown. Because it is Serializable it can go
 * into an Intent or Bundle, which also requires Images to be serializable.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 大图浏览：图片列表与当前位置
 */
public class Gallery implements Serializable {
    private int index;
    private List<Images> images;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }
}
