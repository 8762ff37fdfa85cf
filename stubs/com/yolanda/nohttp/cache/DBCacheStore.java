// Stand-in for NoHttp (not served): response cache store; keeps HTTP responses in OkHttp's disk cache in the app's cache folder.
package com.yolanda.nohttp.cache;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

public class DBCacheStore {

    /** One cache per folder: OkHttp must not open the same folder twice. */
    private static Cache sCache;

    public DBCacheStore(Context context) {
        synchronized (DBCacheStore.class) {
            if (sCache == null) {
                sCache = new Cache(new File(context.getCacheDir(), "nohttp_cache"), 10L * 1024 * 1024);
            }
        }
    }

    public Cache getCache() {
        return sCache;
    }
}
