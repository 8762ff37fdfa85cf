// Stand-in for NoHttp (not served): turns a request into a call under the given settings.
package com.yolanda.nohttp;

public interface NetworkExecutor {

    okhttp3.Call newCall(okhttp3.Request request, NoHttp.Config config);
}
