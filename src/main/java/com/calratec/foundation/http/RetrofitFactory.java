/*
 * Builds one OkHttp client and one Retrofit ApiService when the class is first loaded, and
 * getInstance hands every caller that same ApiService. The client has a 10 MB disk cache in the
 * directory from getDiskCacheDir, logs full bodies, and applies connect, read and write timeouts.
 * Retrofit uses the fastjson converter and the RxJava 2 call adapter against ApiUrls.BASE_URL. A
 * helper can also build a TLS socket factory whose trust store holds only the certificates passed
 * to it.
 */
package com.calratec.foundation.http;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.calratec.base.http.ApiService;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.utils.BaseUtils;
import com.calratec.foundation.http.okinterceptors.LoggingInterceptorFactory;

import com.calratec.base.crash.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * getApplicationContext, which getDiskCacheDir calls unqualified, is resolved through BaseUtils.
 */
public class RetrofitFactory extends BaseUtils {

    //单例retrofit，避免重复创建对象
    private static ApiService apiService;
    private static OkHttpClient okHttpClient;

    /**
     * This applies to the read and write timeouts, while the connect timeout is set separately to
     * one minute.
     */
    private static final long TIMEOUT_SECONDS = 30;
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, which caps the HTTP response cache.
     */
    private final static int MAX_CACHE_SIZE = 1024 * 1024 * 10;
    private static final String TAG = "RetrofitFactory";
    private static Cache httpCache;

    static {


        // Runs once on class load, before getInstance can return anything. If getDiskCacheDir
        // caught an exception, it returns null, and that null is passed straight into Cache.
        httpCache = new Cache(RetrofitFactory.getDiskCacheDir(), MAX_CACHE_SIZE);
        // At level BODY, the logging interceptor records headers and full bodies of every request
        // and response.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                 .cache(httpCache)//添加cache
                .addInterceptor(LoggingInterceptorFactory.getLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        //获取retrofit的实例
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(new Retrofit2ConverterFactory())
                //配置回调库，采用RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //设置OKHttpClient为网络客户端
                .client(okHttpClient)
                .build();
        // Only this ApiService proxy is handed out, while okHttpClient and httpCache stay private
        // to the class.
        apiService = retrofit.create(ApiService.class);


    }

    /**
     * 为okhttp添加https支持
     */
    private static SSLSocketFactory createSslSocketFactory(InputStream... certificates) {
        // keyStore.load(null) starts an empty store. Each stream is parsed as an X.509
        // certificate, stored under alias "0", "1" and so on in argument order, and then closed,
        // with close errors ignored. Any other failure is rethrown as a RuntimeException, so null
        // is never returned.
        SSLSocketFactory sSLSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("https verify completely fail -_-!", e);
        }
        return sSLSocketFactory;
    }


    public static File getDiskCacheDir() {
        try {
            String cachePath = null;
            // Uses the external cache directory when external storage is mounted or not removable,
            // and that directory exists with a non-empty path. Otherwise it falls back to the
            // internal cache directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                if (getApplicationContext().getExternalCacheDir() != null && !TextUtils.isEmpty(getApplicationContext().getExternalCacheDir().getPath())) {
                    cachePath = getApplicationContext().getExternalCacheDir().getPath();
                } else {
                    cachePath = getApplicationContext().getCacheDir().getPath();
                }
            } else {
                cachePath = getApplicationContext().getCacheDir().getPath();
            }

            return new File(cachePath);
        } catch (Exception e) {
            // Any exception is reported to CrashReporter, and null is returned.
            CrashReporter.post(e);
        }

        return null;

    }

    /**
     * Returns the ApiService built in the static block, so every call gets the same instance.
     */
    public static ApiService getInstance() {
        return apiService;
    }
}
