package com.calratec.base.http;

/**
 * 回调接口
 * 带上服务器返回
 */
public interface DataWrapperCallback {
    /**
     * @param dataWrapper 返回值
     */
    void success(DataWrapper dataWrapper);

    /**
     * 请求失败
     *
     * @param throwable 异常
     */
    void failure(HttpExceptionHandler.RespondThrowable throwable);

    /**
     * 开始请求
     */
    void onStart();


    /**
     * 结束请求
     */
    void onCompleteRequest();
}
