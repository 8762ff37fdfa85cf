/*
 * Share request from H5, holding a list of per-platform entries. Each entry carries a title,
 * content, an image and a link, and its platform field names the target.
 */
package com.calratec.foundation.bean;

import java.util.List;

/**
 * H5 分享协议：每个平台的分享内容（platform 为 "ALL_CHANNEL" 的一项对所有平台生效）
 */
public class ShareBean {
    /**
     * Null when the request has no shareList key, so it must be checked before lookup by platform.
     */
    private List<ShareListBean> shareList;

    public List<ShareListBean> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareListBean> shareList) {
        this.shareList = shareList;
    }

    public static class ShareListBean {
        private String platform;
        private String img;
        private String content;
        private String title;
        private String url;
        /**
         * A primitive int, 0 when not set, unlike the string fields, which are null.
         */
        private int iconResource;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIconResource() {
            return iconResource;
        }

        public void setIconResource(int iconResource) {
            this.iconResource = iconResource;
        }
    }
}
