/*
 * The outcome of one request: the reply text, and whether the server answered.
 */
package com.ellezo.signvisa.http;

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
