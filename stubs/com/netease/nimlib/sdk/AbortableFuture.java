// Stand-in for NetEase NIM (not served): the pending result of a NIM request.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
