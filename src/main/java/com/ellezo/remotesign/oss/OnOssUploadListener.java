package com.ellezo.remotesign.oss;

/**
 * Outcome of an object-store upload.
 */
public interface OnOssUploadListener {

    void onUploadSuccess(String url);

    void onDownloadFailed();
}
