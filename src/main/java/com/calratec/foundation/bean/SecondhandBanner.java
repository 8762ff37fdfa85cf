/*
 * Response for the used car detail banner: a code and a list of items, each carrying only an image
 * address. data is null if omitted, so callers must check it before iterating.
 */
package com.calratec.foundation.bean;

import java.util.List;

/**
 * 二手车详情页轮播图
 */
public class SecondhandBanner {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
