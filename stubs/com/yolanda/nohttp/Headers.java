// Stand-in for NoHttp (not served): response code and headers of a response.
package com.yolanda.nohttp;

public class Headers {

    private final int responseCode;
    private final okhttp3.Headers headers;

    public Headers(int responseCode, okhttp3.Headers headers) {
        this.responseCode = responseCode;
        this.headers = headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getValue(String name) {
        return headers.get(name);
    }
}
