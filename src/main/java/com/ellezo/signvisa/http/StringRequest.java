/*
 * A request whose reply is read as text (the module's JSON envelope {code, msg, data}).
 */
package com.ellezo.signvisa.http;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends AbstractRequest<String> {

    private final com.yolanda.nohttp.rest.StringRequest text;

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        text = new com.yolanda.nohttp.rest.StringRequest(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return text.parseResponse(responseHeaders, responseBody);
    }
}
