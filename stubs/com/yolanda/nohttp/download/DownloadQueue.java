// Stand-in for NoHttp (not served): downloads on a background thread into the request's folder and file, reporting on the main Looper.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NoHttp-download");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<DownloadRequest> running = ConcurrentHashMap.newKeySet();

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        running.add(request);
        executor.execute(() -> {
            download(what, request, listener);
            running.remove(request);
        });
    }

    public void cancelAll() {
        for (DownloadRequest r : running) {
            r.cancel();
        }
    }

    // Ends the queue's threads; a download already running finishes or ends at its cancel.
    public void stop() {
        executor.shutdown();
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) {
        File dir = new File(request.getFileDir());
        File target = new File(dir, request.getFileName());
        File part = new File(dir, request.getFileName() + ".nohttp");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create folder " + dir);
            }
            if (target.exists()) {
                if (!request.isDeleteOld()) {
                    // Already downloaded: hand over the file as it is.
                    main.post(() -> listener.onFinish(what, target.getAbsolutePath()));
                    return;
                }
                target.delete();
            }
            if (!request.isRange()) {
                part.delete();
            }
            long have = part.exists() ? part.length() : 0;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            if (have > 0) {
                builder.header("Range", "bytes=" + have + "-");
            }
            okhttp3.Call call = NoHttp.newCall(builder.build());
            request.attach(call);
            Logger.d("download " + request.url());
            try (okhttp3.Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                boolean resume = response.code() == 206;
                long rangeSize = resume ? have : 0;
                long length = response.body().contentLength();
                long all = length < 0 ? 0 : length + rangeSize;
                Headers headers = new Headers(response.code(), response.headers());
                main.post(() -> listener.onStart(what, resume, rangeSize, headers, all));
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(part, resume)) {
                    byte[] buffer = new byte[8192];
                    long done = rangeSize;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = all > 0 ? (int) (done * 100 / all) : lastPercent;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            main.post(() -> listener.onProgress(what, percent, all));
                        }
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot move " + part + " to " + target);
            }
            main.post(() -> listener.onFinish(what, target.getAbsolutePath()));
        } catch (Exception e) {
            if (request.isCanceled()) {
                main.post(() -> listener.onCancel(what));
            } else {
                main.post(() -> listener.onDownloadError(what, e));
            }
        }
    }
}
