package com.ellezo.sign.http;

/**
 * HttpListener with empty callbacks; screens override what they need and call super.
 */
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
