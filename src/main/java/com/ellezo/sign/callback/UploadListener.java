/*
 * Result callback: a string on success, nothing on failure.
 */
package com.ellezo.sign.callback;

/**
 * 上传结果回调
 */
public interface UploadListener {

    void onUploadSuccess(String response);

    void onDownloadFailed();
}
