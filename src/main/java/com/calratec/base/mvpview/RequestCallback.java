/*
 * Callbacks for one request: onStart, a DataWrapper through onSuccess or a RespondThrowable
 * through onFail, and onComplete.
 */
package com.calratec.base.mvpview;

import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.HttpExceptionHandler;

/**
 * 每次请求的回调方法和结果
 */
public interface RequestCallback {
    void onStart();

    void onSuccess(DataWrapper entity);

    void onFail(HttpExceptionHandler.RespondThrowable throwable);

    void onComplete();
}
