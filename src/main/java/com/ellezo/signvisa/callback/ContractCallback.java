/*
 * Told when a step of the contract flow is done (a confirm button, a contract name tapped), with two values.
 */
package com.ellezo.signvisa.callback;

public interface ContractCallback {

    void onUploadSuccess(String first, String second);

    default void onDownloadFailed() {
    }
}
