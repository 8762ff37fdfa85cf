package com.calratec.base.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 这里统一管理接口请求类
 * 下面实现了post/postWithHeader/get/getWithHeader/
 */
public interface ApiService {

    /**
     * get 请求,上面的参数均是固定参数或者是动态参数，如果请求地址是带参数的，请使用下面的请求
     *
     * @param url 请求地址
     * @param map 参数
     * @return Observable(被观察者)
     */
    @GET("{url}")
    Observable<ResponseBody> get(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> map);

    /**
     * get 请求 （带header）
     *
     * @param url     请求地址
     * @param headers 头部header
     */
    @GET("{url}")
    Observable<ResponseBody> getWithHeader(@Path(value = "url", encoded = true) String url,
                            @QueryMap Map<String, Object> map,
                            @HeaderMap Map<String, String> headers);

    /**
     * post 请求（Json字段）
     *
     * @param url  请求地址
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<ResponseBody> post(@Path(value = "url", encoded = true) String url, @Field("json") String data);

    /**
     * post 请求,上面的参数均是固定参数或者是动态参数，如果请求地址是带参数的，请使用下面的请求
     *
     * @param url       请求地址
     * @param filedsMap 参数
     * @return Observable(被观察者)
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("{url}")
    Observable<ResponseBody> post(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> filedsMap);

    /**
     * post 请求（timeout：2s）
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000", "WRITE_TIMEOUT:2000"})
    @POST("{url}")
    Observable<ResponseBody> post2SecTimeOut(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> filedsMap);


    /**
     * post 请求 （带header）
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<ResponseBody> postWithHeader(@Path(value = "url", encoded = true) String url,
                             @FieldMap Map<String, Object> map,
                             @HeaderMap Map<String, String> header);


    /**
     * Json格式 请求参数
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("{url}")
    Observable<ResponseBody> postJsonPramWithHeader(@Path(value = "url", encoded = true) String url, @Body Object jsonParam, @HeaderMap Map<String, String> header);

    /**
     * 上传文件 （带参数）
     */
    @Headers({"CONNECT_TIMEOUT:30000", "READ_TIMEOUT:30000", "WRITE_TIMEOUT:30000"})
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadFileWithRequestBody(@Path(value = "url", encoded = true) String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part... partList);

    /**
     * 上传文件 （不带参数）
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> postRequestBody(@Path(value = "url", encoded = true) String url,
                              @PartMap Map<String, RequestBody> params);

}
