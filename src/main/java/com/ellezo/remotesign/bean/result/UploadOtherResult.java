package com.ellezo.remotesign.bean.result;

/**
 * Reply to a material photo upload: where the photo is kept.
 */
public class UploadOtherResult extends BaseResult {

    private UploadData data;

    public UploadData getData() {
        return data;
    }

    public void setData(UploadData data) {
        this.data = data;
    }

    public static class UploadData {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
