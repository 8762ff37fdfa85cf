/*
 * Keeps one process-wide Volley request queue and enqueues requests on it. The queue is built
 * lazily from the application context, with a 5 MB disk cache, an HTTP stack, one cache dispatcher
 * and four network dispatcher threads started at once. addRequest gives each request a
 * single-attempt retry policy, records and numbers it, then sends it either straight to the
 * network queue or, when cacheable, through the cache queue while parking duplicates of a cache
 * key already in flight.
 */
package com.megvii.lv5;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class RequestQueueManager {
    public static RequestQueueManager instance;
    /**
     * Static and set from the application context, so later getRequestQueue calls can build the
     * queue without holding an Activity.
     */
    public static Context appContext;
    public RequestQueue requestQueue;
    /**
     * Not assigned in this class, so it stays 0 unless a caller sets it; it becomes the initial
     * timeout of every request's retry policy.
     */
    public int timeoutMs;

    public RequestQueueManager(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public <T> boolean addRequest(Request<T> req) {
        // Returns false instead of throwing when no queue can be built.
        if (getRequestQueue() == null) {
            return false;
        }

        // Zero retries and a backoff multiplier of 1.0 mean each request is tried once, using
        // timeoutMs as its timeout.
        req.retryPolicy = new DefaultRetryPolicy(timeoutMs, 0, 1.0F);
        RequestQueue queue = getRequestQueue();
        req.requestQueue = queue;

        // Locks on the set itself so adds from different threads do not interleave.
        synchronized (queue.currentRequests) {
            queue.currentRequests.add(req);
        }

        // Incremented atomically, so each request gets a distinct number in the order it was
        // added.
        req.sequence = queue.sequenceGenerator.incrementAndGet();
        req.addMarker("add-to-queue");
        // Requests that opt out of caching skip the cache dispatcher entirely.
        if (!req.shouldCache) {
            queue.networkQueue.add(req);
        } else {
            synchronized (queue.waitingRequests) {
                String cacheKey = req.cacheKey;
                // A key already present means an earlier request with the same cache key is in
                // flight, so this one is parked rather than sent again.
                if (queue.waitingRequests.containsKey(cacheKey)) {
                    // There is already a request in flight. Queue up.
                    Queue<Request<?>> stagedRequests = queue.waitingRequests.get(cacheKey);
                    // The first duplicate finds the null placeholder and creates the list; a
                    // second and third request for one key end up in one list of two.
                    if (stagedRequests == null) {
                        stagedRequests = new LinkedList<Request<?>>();
                    }
                    stagedRequests.add(req);
                    queue.waitingRequests.put(cacheKey, stagedRequests);
                    if (VolleyLog.DEBUG) {
                        VolleyLog.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                    }
                } else {
                    // Insert 'null' queue for this cacheKey, indicating there is now a request in
                    // flight.
                    queue.waitingRequests.put(cacheKey, null);
                    // Only the first request for each key reaches the cache queue.
                    queue.cacheQueue.add(req);
                }
            }
        }
        return true;
    }

    /**
     * Returns null when appContext is unset; otherwise it builds the queue once and returns that
     * same queue on every later call.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            if (appContext == null) {
                return null;
            }
            Context context = appContext.getApplicationContext();
            // The cache lives in a "volley" folder under the app cache directory and is capped at
            // 5242880 bytes, which is 5 × 1024 × 1024, or 5 MB.
            File cacheDir = new File(context.getCacheDir(), "volley");
            int versionCode = 0, DEFAULT_CACHE_SIZE = 5242880;
            try {
                String packageName = context.getPackageName();
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            HurlStack stack = new HurlStack(null);

            // Response bodies are read through a byte-array pool limited to 4096 bytes.
            BasicNetwork network = new BasicNetwork(stack, new ByteArrayPool(4096));
            // The last argument sizes the networkDispatchers array to four slots, which the loop
            // below fills.
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, DEFAULT_CACHE_SIZE), network, 4);
            // stop any running dispatchers before starting new ones
            CacheDispatcher cacheDispatcher = queue.cacheDispatcher;
            if (cacheDispatcher != null) {
                // quit is set before the interrupt so the woken thread sees that it must stop.
                cacheDispatcher.quit = true;
                cacheDispatcher.interrupt();
            }
            for (NetworkDispatcher dispatcher : queue.networkDispatchers) {
                if (dispatcher != null) {
                    dispatcher.quit = true;
                    dispatcher.interrupt();
                }
            }
            // The cache dispatcher passes cache misses into the network queue, which the network
            // dispatchers consume.
            queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
            queue.cacheDispatcher.start();
            for (int i = 0; i < queue.networkDispatchers.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery);
                queue.networkDispatchers[i] = dispatcher;
                dispatcher.start();
            }
            // Stored only after all threads have started, so later calls reuse the running queue.
            requestQueue = queue;
        }
        return requestQueue;
    }
}
