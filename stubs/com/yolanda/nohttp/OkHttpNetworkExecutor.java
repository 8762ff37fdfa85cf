// Stand-in for NoHttp (not served): network executor on OkHttp with the configured timeouts, cache and an in-memory cookie jar.
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpNetworkExecutor implements NetworkExecutor {

    private final CookieJar cookies = new CookieJar() {
        private final Map<String, List<Cookie>> byHost = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            List<Cookie> kept = byHost.computeIfAbsent(url.host(), h -> new ArrayList<>());
            for (Cookie c : list) {
                kept.removeIf(old -> old.name().equals(c.name()) && old.path().equals(c.path()));
                kept.add(c);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Cookie c : byHost.getOrDefault(url.host(), new ArrayList<>())) {
                if (c.expiresAt() > now && c.matches(url)) {
                    out.add(c);
                }
            }
            return out;
        }
    };
    private OkHttpClient client;
    private NoHttp.Config builtFor;

    @Override
    public okhttp3.Call newCall(okhttp3.Request request, NoHttp.Config config) {
        return client(config).newCall(request);
    }

    private synchronized OkHttpClient client(NoHttp.Config config) {
        if (client == null || builtFor != config) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookies);
            if (config.cacheStore != null) {
                builder.cache(config.cacheStore.getCache());
            }
            client = builder.build();
            builtFor = config;
        }
        return client;
    }
}
