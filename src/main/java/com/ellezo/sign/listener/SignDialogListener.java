/*
 * Receives a key string and the saved signature image paths.
 */
package com.ellezo.sign.listener;

import java.util.List;

/**
 * 手写签名完成：本地图片路径，按标记顺序
 */
public interface SignDialogListener {

    void onUploadSuccess(String key, List<String> paths);
}
