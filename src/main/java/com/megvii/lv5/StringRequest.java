/*
 * A request whose body is decoded as text and handed to a success listener, with cache metadata
 * parsed from the response headers.
 */
package com.megvii.lv5;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
    public final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(String response) {
        Response.Listener<String> listener;
        listener = this.listener;
        // With a null listener the decoded response is silently dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes as UTF-8 whatever the response headers declare; the platform-default
            // fallback runs only if UTF-8 is reported unsupported.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache entry fields come from the response headers, so the cache can reuse the parsed
        // string later.
        return new Response<>(parsed, CommonUtils.parseCacheHeaders(response));
    }
}
