/*
 * What a caller of CallServer is told about one request.
 */
package com.ellezo.signvisa.http;

public interface HttpListener<T> {

    void onSucceed(int what, Result<T> response);

    void onFailed(int what);

    void onFinish(int what);
}
