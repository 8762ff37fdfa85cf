// Stand-in for NetEase NIM (not served): a listener of NIM events.
package com.netease.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T t);
}
