/*
 * Uploads one local file with an HTTP PUT over OkHttp. It builds a timestamped object key, the
 * target URL from settings, a GMT date and an HMAC-SHA1 signature from the stored key pair, then
 * enqueues the request. The result arrives on an OkHttp thread and reaches the listener through a
 * main-looper Handler. An exception while building the request calls the listener directly on the
 * caller's thread instead.
 */
package com.ellezo.remotesign.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.calratec.base.ApiEnvInitializer;
import com.ellezo.remotesign.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a photo into the object store (address: settings file, key remotesign_oss_url; bucket:
 * remotesign_oss_bucket), signed with the access key that SplashActivity stored over the verb,
 * content MD5 (none sent), content type, date and /bucket/object; the listener hears on the main thread.
 */
public class OssUploadHelper {

    private final Context mContext;
    /**
     * Created on the main looper whatever thread builds the helper, so results are always posted
     * back to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public OssUploadHelper(Context context) {
        mContext = context;
    }

    public void OssUpload(String path, final OnOssUploadListener listener) {
        try {
            File file = new File(path);
            // The millisecond time prefix keeps uploads that share a file name apart. For example,
            // time 1234 and file a.jpg give remotesign/1234_a.jpg.
            String objectKey = "remotesign/" + System.currentTimeMillis() + "_" + file.getName();
            // The key is appended to the setting with nothing in between, so the setting must end
            // where the object path begins.
            final String url = ApiEnvInitializer.setting(mContext, "remotesign_oss_url") + objectKey;
            String keyId = SpUtils.getInstance().getStringValue("accessKeyId", "");
            // Locale.US keeps day and month names in English on any device. The same date string
            // goes into the Date header and into the signed text, so the two always match.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // Without this the formatter would use the device time zone while still printing GMT.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            // The signed resource is /bucket/key, built from the same objectKey as the URL, so the
            // two name the same object.
            String resource = "/" + ApiEnvInitializer.setting(mContext, "remotesign_oss_bucket") + "/" + objectKey;
            Mac mac = Mac.getInstance("HmacSHA1");
            // The stored secret is the HMAC key, read as UTF-8 bytes.
            mac.init(new SecretKeySpec(SpUtils.getInstance().getStringValue("accessKeySecret", "").getBytes("UTF-8"), "HmacSHA1"));
            // The content type in the signed text must equal the one on the request body; if
            // either changes alone, the signature no longer matches. NO_WRAP keeps the Base64 on
            // one line, as a header value needs.
            String signature = Base64.encodeToString(mac.doFinal(("PUT\n\nimage/jpeg\n" + date + "\n" + resource).getBytes("UTF-8")), Base64.NO_WRAP);
            Request request = new Request.Builder().url(url)
                    .header("Date", date)
                    .header("Authorization", "OSS " + keyId + ":" + signature)
                    .put(RequestBody.create(MediaType.parse("image/jpeg"), file))
                    .build();
            // A new client for each upload. enqueue runs the call in the background, so this
            // method returns at once.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure uses onDownloadFailed, the listener's only failure
                    // callback, posted to the main thread.
                    mMainHandler.post(listener::onDownloadFailed);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The status is read before close. The body is never read, so close frees the
                    // connection.
                    final boolean ok = response.isSuccessful();
                    response.close();
                    // Any non-2xx status fails as well; on success the listener gets the same URL
                    // the PUT went to.
                    mMainHandler.post(() -> {
                        if (ok) {
                            listener.onUploadSuccess(url);
                        } else {
                            listener.onDownloadFailed();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Synchronous failures, such as a missing algorithm or a bad URL, reach the listener
            // right away on the calling thread, not through the Handler.
            listener.onDownloadFailed();
        }
    }
}
