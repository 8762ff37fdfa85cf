/*
 * Base for API groups; each instance creates its own DefaultHttpApi client.
 */
package app.remote;

import api.DefaultHttpApi;
import api.HttpApi;

/**
 * 接口集合的基类：remoteData 发起加密请求
 */
public class RemoteApi {

    protected final HttpApi remoteData = new DefaultHttpApi();
}
