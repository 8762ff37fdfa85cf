// Stand-in for update-app (not served): downloads an APK with OkHttp, reporting progress on the main thread.
package com.vector.update_app.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A plain class whose static download runs the transfer itself; the library's DownloadService is
 * an Android Service that the app binds to.
 */
public class DownloadService {

    public interface DownloadCallback {

        void onStart();

        /** @param progress fraction done, 0..1 */
        void onProgress(float progress, long total);

        void setMax(long total);

        /** @return true to go on to install the file */
        boolean onFinish(File file);

        void onError(String msg);

        /** @return true if the callback installed the file itself */
        boolean onInstallAppAndAppOnForeground(File file);
    }

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static void download(Context context, String url, File target, DownloadCallback callback) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    main.post(() -> callback.setMax(total));
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                float fraction = percent / 100f;
                                main.post(() -> callback.onProgress(fraction, total));
                            }
                        }
                    }
                    main.post(() -> {
                        if (callback.onFinish(target) && !callback.onInstallAppAndAppOnForeground(target)) {
                            AppUpdateUtils.installApp(app, target);
                        }
                    });
                } catch (IOException e) {
                    target.delete();
                    main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
