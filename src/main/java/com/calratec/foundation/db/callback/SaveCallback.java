/*
 * Reports a database write's outcome: success, or the error raised.
 */
package com.calratec.foundation.db.callback;

/**
 * 数据库写入结果
 */
public interface SaveCallback {
    void onSuccess();

    void onError(Throwable error);
}
