/*
 * Told the pictures drawn on the signature pad: the last one and all of them, in order.
 */
package com.ellezo.signvisa.callback;

import java.util.List;

public interface PicUploadListener {

    void onUploadSuccess(String path, List<String> paths);

    default void onDownloadFailed() {
    }
}
