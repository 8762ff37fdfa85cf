/*
 * A request of the module: NoHttp's request with its JSON body given as a JSONObject or as text.
 */
package com.ellezo.signvisa.http;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;

import org.json.JSONObject;

public abstract class AbstractRequest<T> extends RestRequest<T> {

    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public void setDefineRequestBodyForJson(JSONObject jsonObject) {
        setDefineRequestBodyForJson(jsonObject.toString());
    }
}
