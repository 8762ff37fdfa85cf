/*
 * Resolves a Uri to an absolute file path with the utilcode library's UriUtils. It returns the
 * empty string when no file is found.
 */
package com.calratec.base.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Uri 转文件路径
 */
public class UriUtils {

    /** 相册等返回的 Uri 对应的本地文件路径，取不到时为空串 */
    public static String formatUri(Context context, Uri uri) {
        File file = com.blankj.utilcode.util.UriUtils.uri2File(uri);
        return file == null ? "" : file.getAbsolutePath();
    }
}
