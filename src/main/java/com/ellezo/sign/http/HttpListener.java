/*
 * Per-request callbacks, each given the request's what code.
 */
package com.ellezo.sign.http;

/**
 * 请求结果回调：成功、失败、结束，都在主线程。
 */
public interface HttpListener<T> {

    void onSucceed(int what, Result<T> response);

    void onFailed(int what);

    void onFinish(int what);
}
