package com.calratec.base.http;

/**
 * 回调接口
 * 带上服务器返回
 */
public interface ResponseCallback {
    /**
     * @param dataWrapper 返回值
     */
    void success(BaseResponse dataWrapper);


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
