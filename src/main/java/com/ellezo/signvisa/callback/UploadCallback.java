/*
 * Told the user types and batch numbers picked for a re-sign (AgainTaskUploader).
 */
package com.ellezo.signvisa.callback;

public interface UploadCallback {

    void onUploadSuccess(String userTypes, String batchNos);

    default void onDownloadFailed() {
    }
}
