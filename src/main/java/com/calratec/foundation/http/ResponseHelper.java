/*
 * Static checks on a DataWrapper in which code 1 means success. isSuccess tests for that code, and
 * getErrorMessage returns msg only for a non-null, non-success reply with non-empty msg, and
 * otherwise returns an empty string.
 */
package com.calratec.foundation.http;

import android.text.TextUtils;

import com.calratec.base.http.DataWrapper;

public class ResponseHelper {
    /**
     * 获取服务器返回的错误消息
     *
     * @return 返回错误信息。没有任何错误消息时，返回的错误信息为空字符串
     */
    protected static String getErrorMessage(DataWrapper data) {
        if (data == null || data.getCode() == 1 || TextUtils.isEmpty(data.getMsg())) {
            return "";
        }
        return data.getMsg();
    }

    /**
     * @return 是否请求已经被成功处理
     */
    protected static boolean isSuccess(DataWrapper data) {
        if (data == null) {
            return false;
        }
        return data.getCode() == 1;
    }

    /**
     * 是否为空的错误消息
     */
    protected static boolean isErrorMessageEmpty(DataWrapper data) {
        return TextUtils.isEmpty(getErrorMessage(data));
    }
}
