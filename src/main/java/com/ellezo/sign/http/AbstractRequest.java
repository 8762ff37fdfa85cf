package com.ellezo.sign.http;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;

import org.json.JSONObject;

/**
 * NoHttp request of the module: form fields, files, or a JSON body.
 */
public abstract class AbstractRequest<T> extends RestRequest<T> {

    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public void setDefineRequestBodyForJson(JSONObject jsonBody) {
        setDefineRequestBodyForJson(jsonBody.toString());
    }
}
