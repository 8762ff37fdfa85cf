/*
 * Told the outcome of one file upload: the reply's data, or a failure.
 */
package com.ellezo.signvisa.callback;

public interface UploadListener {

    void onUploadSuccess(String data);

    void onDownloadFailed();
}
