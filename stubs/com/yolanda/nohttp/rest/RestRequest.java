// Stand-in for NoHttp (not served): a request (url, method, form fields, files or a JSON body) whose response body a subclass parses.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RestRequest<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private String jsonBody;
    private volatile boolean canceled;
    private volatile okhttp3.Call call;

    public RestRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<>(key, value == null ? "" : value));
    }

    public void add(String key, FileBinary binary) {
        params.add(new AbstractMap.SimpleEntry<>(key, binary));
    }

    /** The JSON is sent as the body; added fields then go into the URL query. */
    public void setDefineRequestBodyForJson(String json) {
        jsonBody = json;
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    void attach(okhttp3.Call running) {
        call = running;
    }

    Request build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        boolean inBody = method.allowRequestBody() && jsonBody == null;
        RequestBody body = null;
        if (jsonBody != null && method.allowRequestBody()) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBody);
        }
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, Object> p : params) {
            Object v = p.getValue();
            if (v instanceof FileBinary) {
                FileBinary f = (FileBinary) v;
                hasFile = true;
                multipart.addFormDataPart(p.getKey(), f.getFileName(),
                        RequestBody.create(MediaType.get(f.getMimeType()), f.getFile()));
            } else if (inBody) {
                form.add(p.getKey(), (String) v);
                multipart.addFormDataPart(p.getKey(), (String) v);
            } else {
                query.addQueryParameter(p.getKey(), (String) v);
            }
        }
        if (inBody) {
            body = hasFile ? multipart.build() : form.build();
        }
        return new Request.Builder().url(query.build()).method(method.name(), body).build();
    }
}
