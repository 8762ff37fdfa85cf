package com.ellezo.remotesign.bean.result;

/**
 * Object-store credentials: data is the RSA-encrypted JSON text {accessKeyID, accessKeySecret}.
 */
public class ALiOssResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
