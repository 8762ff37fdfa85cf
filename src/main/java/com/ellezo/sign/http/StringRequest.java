/*
 * Decodes a reply body as UTF-8 text. A null body becomes an empty string, so this parser never
 * returns null.
 */
package com.ellezo.sign.http;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.StandardCharsets;

/**
 * Request whose reply body is read as UTF-8 text.
 */
public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
    }
}
