/*
 * Builds and caches the Retrofit instances that the app's API services come from, all aimed at a
 * base URL read from preferences with an environment setting as fallback. One shared instance
 * holds the token, order number and insurer number. The header interceptors read these fields on
 * each request, so later setter calls reach later requests. The general and upload instances are
 * built lazily and differ only in timeouts, while the login instance adds no headers. Setting the
 * URL rebuilds the general instance and drops the upload one.
 */
package com.ellezo.remotesign.request;

import android.os.Build;
import android.text.TextUtils;

import com.calratec.base.ApiEnvInitializer;
import com.calratec.base.application.AppContextHolder;
import com.ellezo.remotesign.utils.SpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import retrofit2.Retrofit;

/**
 *  retrofit帮助类
 */
public class RetrofitHelper {

    /**
     * Eager singleton created when the class loads; obtained through getInstance.
     */
    private final static RetrofitHelper INSTANCE = new RetrofitHelper();
    /**
     * Static, and getBaseUrl overwrites it on every call with the currently resolved value.
     */
    private static String URL;
    /**
     * Holds "Bearer " plus the value passed to setToken, or null before any call.
     */
    private String token;
    private String orderNo; // 订单号
    private String assurerNo; // 保险公司
    private Retrofit retrofit;
    private Retrofit loginRetrofit;
    private Retrofit uploadRetrofit;


    private RetrofitHelper() {
    }

    public void setURL(String URL) {
        this.URL = URL;
        // Saved before rebuilding because createRetrofit reads the base URL back from preferences
        // through getBaseUrl.
        SpUtils.getInstance().setStringValue("sp_base_url", this.URL);
        retrofit = createRetrofit();
        // Cleared rather than rebuilt; createUploadRetrofit builds it again against the new URL on
        // next use.
        uploadRetrofit = null;
    }

    /**
     * 设置保险公司
     * @param assurerNo 保险公司
     */
    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    /**
     * 设置订单号
     * @param orderNo 订单号
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 获取实例
     *
     * @return RetrofitHelper
     */
    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 根据Service类 获取Service实例
     *
     * @param serviceClass service类
     * @return 实例
     */
    public <T> T create(Class<T> serviceClass) {
         // Built lazily on first use if neither setURL nor setToken has built it yet.
         if (retrofit == null) {
             retrofit = createRetrofit();
         }
        return retrofit.create(serviceClass);
    }

    /**
     * 根据Service类 获取Service实例--用于上传文件
     *
     * @param serviceClass service类
     * @return 实例
     */
    public <T> T createUploadRetrofit(Class<T> serviceClass) {
        // Cached after the first call; only setURL clears it.
        if (uploadRetrofit == null) {
            uploadRetrofit = createRetrofitForUpload();
        }
        return uploadRetrofit.create(serviceClass);
    }

    /**
     * 修改请求连接时效性
     * @return 实例
     */
    private Retrofit createRetrofitForUpload() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Adds fixed client headers plus the current field values: an empty or null token
                // sends "empty", and empty order and insurer numbers send empty strings.
                Response response = chain.proceed(request.newBuilder()
                        .header("Authorization", TextUtils.isEmpty(token) ? "empty" : token)
                        .header("brandInfo", Build.BOARD +"," + Build.MODEL)
                        .header("sysVersion", "API" + Build.VERSION.SDK_INT)
                        .header("sdkVersion", "3.1.6")
                        .header("assurerNo", TextUtils.isEmpty(assurerNo) ? "" : assurerNo)
                        .header("clientType", "5")
                        .header("orderNo", TextUtils.isEmpty(orderNo) ? "" : orderNo)
                        .method(request.method(), request.body())
                        .build());
                return response;
            }
        });
        // Long timeouts for file transfers, compared with 20 seconds in createRetrofit.
        OkHttpClient client = builder
                .connectTimeout(160, TimeUnit.SECONDS)
                .readTimeout(160, TimeUnit.SECONDS)
                .writeTimeout(160, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * 根据Service类 获取Service实例--用于登录
     *
     * @param serviceClass service类
     * @return 实例
     */
    public <T> T createLoginRetrofit(Class<T> serviceClass) {
        // Rebuilt on every call with Retrofit's default client, so login requests carry none of
        // the interceptor headers or custom timeouts.
        loginRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build();
        return loginRetrofit.create(serviceClass);
        }

    /**
     * 创建带请求头的Retrofit
     *
     * @return 实例
     */
    private Retrofit createRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request.newBuilder()
                    .header("Authorization", TextUtils.isEmpty(token) ? "empty" : token)
                        .header("brandInfo", Build.BOARD +"," + Build.MODEL)
                        .header("sysVersion", "API" + Build.VERSION.SDK_INT)
                        .header("sdkVersion", "3.1.6")
                        .header("assurerNo", TextUtils.isEmpty(assurerNo) ? "" : assurerNo)
                        .header("clientType", "5")
                        .header("orderNo", TextUtils.isEmpty(orderNo) ? "" : orderNo )
                    .method(request.method(), request.body())
                    .build());
                return response;
            }
        });
        OkHttpClient client = builder
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout( 20, TimeUnit.SECONDS)
                .writeTimeout( 20, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * 设置token
     *
     * @param token token
     */
    public void setToken(String token) {
        // The scheme is prepended here, for example "abc" becomes "Bearer abc", and the general
        // instance is rebuilt.
        this.token = "Bearer " + token;
        retrofit = createRetrofit();
    }

    /**
     * baseUrl
     *
     * @return baseUrl
     */
    public static String getBaseUrl() {
        // A URL saved by setURL wins; otherwise the environment setting under the
        // remotesign_sign_base key is used.
        URL = SpUtils.getInstance().getStringValue("sp_base_url", ApiEnvInitializer.setting(AppContextHolder.getAppContext(), "remotesign_sign_base"));
        return URL;
    }

}
