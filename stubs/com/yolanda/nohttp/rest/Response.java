// Stand-in for NoHttp (not served): outcome of a request: parsed result, headers, or the exception that stopped it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {

    private final RestRequest<T> request;
    private final T result;
    private final Headers headers;
    private final Exception exception;

    Response(RestRequest<T> request, T result, Headers headers, Exception exception) {
        this.request = request;
        this.result = result;
        this.headers = headers;
        this.exception = exception;
    }

    public RestRequest<T> request() {
        return request;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public int responseCode() {
        return headers == null ? -1 : headers.getResponseCode();
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }
}
