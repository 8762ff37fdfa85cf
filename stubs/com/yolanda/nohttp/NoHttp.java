// Stand-in for NoHttp (not served): entry point; keeps the app context and settings, makes download requests and queues over OkHttp.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    private static Context sContext;
    private static Config sConfig = new Config();

    public static void initialize(Context context) {
        initialize(context, new Config());
    }

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    /** Used by the queues: a call for the request through the configured executor. */
    public static okhttp3.Call newCall(okhttp3.Request request) {
        Config config = sConfig;
        // With no executor configured, this stub falls back to OkHttp, while the library itself
        // falls back to an executor built on HttpURLConnection.
        if (config.networkExecutor == null) {
            config.networkExecutor = new OkHttpNetworkExecutor();
        }
        return config.networkExecutor.newCall(request, config);
    }

    public static class Config {
        int connectTimeout = 10000;
        int readTimeout = 10000;
        DBCacheStore cacheStore;
        NetworkExecutor networkExecutor;

        public Config setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Config setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Config setCacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }
    }
}
