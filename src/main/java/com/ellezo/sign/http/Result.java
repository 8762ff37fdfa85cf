package com.ellezo.sign.http;

/**
 * The parsed body of a request and whether the server answered with a 2xx status.
 */
public class Result<T> {

    private final boolean succeed;
    private final T result;

    public Result(boolean succeed, T result) {
        this.succeed = succeed;
        this.result = result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public T getResult() {
        return result;
    }
}
