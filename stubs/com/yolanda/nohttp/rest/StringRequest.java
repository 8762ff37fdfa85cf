// Stand-in for NoHttp (not served): request whose response body is read as text in the charset the server names (UTF-8 if none).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

public class StringRequest extends RestRequest<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        String type = responseHeaders.getValue("Content-Type");
        MediaType media = type == null ? null : MediaType.parse(type);
        Charset charset = media == null ? StandardCharsets.UTF_8 : media.charset(StandardCharsets.UTF_8);
        return responseBody == null ? "" : new String(responseBody, charset);
    }
}
