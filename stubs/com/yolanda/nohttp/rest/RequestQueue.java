// Stand-in for NoHttp (not served): runs requests on background threads and reports to the listener on the main Looper.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NoHttp-request");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<RestRequest<?>> running = ConcurrentHashMap.newKeySet();

    public <T> void add(int what, RestRequest<T> request, OnResponseListener<T> listener) {
        running.add(request);
        main.post(() -> listener.onStart(what));
        executor.execute(() -> {
            Response<T> response = execute(request);
            running.remove(request);
            main.post(() -> {
                if (!request.isCanceled()) {
                    if (response.isSucceed()) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
                listener.onFinish(what);
            });
        });
    }

    public void cancelAll() {
        for (RestRequest<?> r : running) {
            r.cancel();
        }
    }

    private static <T> Response<T> execute(RestRequest<T> request) {
        Headers headers = null;
        try {
            okhttp3.Call call = NoHttp.newCall(request.build());
            request.attach(call);
            Logger.d(request.getRequestMethod() + " " + request.url());
            try (okhttp3.Response r = call.execute()) {
                headers = new Headers(r.code(), r.headers());
                byte[] body = r.body() == null ? new byte[0] : r.body().bytes();
                return new Response<>(request, request.parseResponse(headers, body), headers, null);
            }
        } catch (Exception e) {
            return new Response<>(request, null, headers, e);
        }
    }
}
