/*
 * Reports a database delete's outcome: success, or the error raised.
 */
package com.calratec.foundation.db.callback;

/**
 * 数据库删除结果
 */
public interface DeleteCallback {
    void onSuccess();

    void onError(Throwable error);
}
