package com.ellezo.sign.callback;

/**
 * 选择/提交结果回调 (two strings: a tag and a value such as the signed count).
 */
public interface CardSelectListener {

    void onUploadSuccess(String tag, String value);
}
