/*
 * HttpListener whose callbacks do nothing; screens override the ones they need.
 */
package com.ellezo.signvisa.http;

public class SimpleHttpListener<T> implements HttpListener<T> {

    @Override
    public void onSucceed(int what, Result<T> response) {
    }

    @Override
    public void onFailed(int what) {
    }

    @Override
    public void onFinish(int what) {
    }
}
