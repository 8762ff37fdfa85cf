/*
 * Static helpers that build, send and decode HTTP calls through the shared ApiService from
 * RetrofitFactory. The encrypted style merges the caller's parameters with device, channel and
 * session fields, AES-encrypts them into one "q" value sent alongside "u", "c" and "v", and
 * decrypts the reply into a DataWrapper. The JSON style sends the caller's map unchanged with
 * header fields from assembleHeaderData and parses the reply as a plain-JSON BaseResponse. In the
 * BaseObserver-based methods, a reply that decodes runs through the login-expired check before the
 * callback's success, and one that fails to decode is reported as a failure. Device info and the
 * user token are cached in static AuthTokenStore fields that every encrypted request shares.
 */
package com.calratec.foundation.http;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.BaseObserver;
import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.http.ApiConsumer.ApiCompleteAction;
import com.calratec.foundation.http.ApiConsumer.ApiErrorConsumer;
import com.calratec.foundation.http.ApiConsumer.ApiStartConsumer;
import com.calratec.foundation.http.ApiConsumer.ApiSuccessConsumer;
import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.util.AesUtil;
import com.calratec.foundation.util.UserSession;

import app.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import auth.AuthTokenStore;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.base.AppConfig;

/**
 * Extends ResponseHelper, so its protected static success and error-message checks can be used
 * here and in subclasses.
 */
public class HttpApi extends ResponseHelper {
    /**
     * 组装请求的Map 加入评估APP版本等信息，该方法获得包含加密后请求参数的Map
     */
    public static Map<String, Object> assembleRequestMap(Map<String, Object> requestMap) {
        // params is the outgoing form and gets only u, q, c and v, so the caller's keys travel
        // only inside the encrypted q value.
        Map<String, Object> params = new HashMap<>();
        // A null map becomes an empty one, so the request still carries the device and session
        // fields.
        if (requestMap == null) {
            requestMap = new HashMap<String, Object>();
        }
        // These keys are written into the caller's own map when one is passed, so that map keeps
        // them after the call.
        requestMap.put("deviceInfo", buildDeviceInfo());
        requestMap.put("utmSource", AppConfig.UTM_SOURCE);
        requestMap.put("utmMedium", HSHCApplication.sChannelName);
        requestMap.put("sid", UserSession.getSId());
        requestMap.put("did", UserSession.getDId());
        // UserSession is read only while the static token is null, and once it is set, later
        // requests reuse the cached value.
        if (AuthTokenStore.token == null) {
            AuthTokenStore.token = UserSession.getUserToken();
        }
        params.put("u", AuthTokenStore.token);
        // The whole merged map is serialized with fastjson, and this one JSON string is what gets
        // encrypted.
        String parmStr = JSON.toJSONString(requestMap);
        LogUtils2.i("加密前参数信息", parmStr);
        // If encryption throws, the error is only logged and the form goes out without a q entry.
        try {
            params.put("q", AesUtil.encryptData(parmStr));
            LogUtils2.i("加密后参数信息", AesUtil.encryptData(parmStr));
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
        }
        params.put("c", "601");
        params.put("v", "100");
        return params;
    }

    /**
     * 组装请求的Map json形式
     */
    public static Map<String, Object> assembleRequestMap2(Map<String, Object> requestMap) {
        // Nothing is added or encrypted here: the caller's map, or a new empty one for null, is
        // logged and returned as is.
        if (requestMap == null) {
            requestMap = new HashMap<String, Object>();
        }
        String parmStr = JSON.toJSONString(requestMap);
        LogUtils2.i("参数信息", parmStr);
        return requestMap;
    }

    /**
     * Package-level entry point used by the observers below, which forwards to the private
     * DataWrapper handler.
     */
    static void checkLoginExpired(DataWrapper data) {
        handleLoginExpired(data);
    }
    /**
     * 解密响应数据
     */
    public static DataWrapper decryptResponseData(ResponseBody responseBody) {
        // Returns null instead of throwing when reading, decrypting or parsing fails, so callers
        // treat null as a server error. ResponseBody.string() consumes the body, so a response can
        // be decoded only once.
        DataWrapper data = null;
        try {
            String responseStr = responseBody.string().trim();
            String jsonStr = AesUtil.decryptData(responseStr);
            data = JsonUtils2.json2Object(jsonStr, DataWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
        }
        return data;
    }
    /**
     * 解析响应数据 json形式
     */
    public static BaseResponse decryptResponseData2(ResponseBody responseBody) {
        // No decryption here. Only an IOException from reading the body is caught, and in that
        // case null is returned.
        BaseResponse data = null;
        try {
            String responseStr = responseBody.string().trim();
            data = JsonUtils2.json2Object(responseStr, BaseResponse.class);
        } catch (IOException e) {
            LogUtils2.e(e.getMessage());
        }
        return data;
    }

    static void checkLoginExpired(BaseResponse data) {
        handleLoginExpired(data);
    }

    /**
     * Built on the first call and cached as a JSON string in AuthTokenStore.deviceInfo. Later
     * calls return that string, so fields such as channel keep their first-use values.
     */
    private static String buildDeviceInfo() {
        if (AuthTokenStore.deviceInfo == null) {
            Map<String, String> deviceInfo = new HashMap<>();
            deviceInfo.put("imei", HttpRequestUtil.getAndroidId());
            deviceInfo.put("brand", DeviceUtils.getManufacturer());
            deviceInfo.put("model", DeviceUtils.getModel());
            deviceInfo.put("systemVersion:", HttpRequestUtil.getSystemVersion());
            deviceInfo.put("systemType", "android");
            deviceInfo.put("appVersionCode", PriceUtils.getJustNumberVersionStr());
            deviceInfo.put("channel", HSHCApplication.sChannelName);
            AuthTokenStore.deviceInfo = JSON.toJSONString(deviceInfo);
        }
        return AuthTokenStore.deviceInfo;
    }
    /**
     * 处理只有错误码，错误信息的登录过期
     */
    private static void handleLoginExpired(DataWrapper data) {
        // Code -2 means an expired login: the session is erased, a UserEvent with a null user is
        // posted for subscribers, and the login route is opened. Any other code does nothing, and
        // the callers still invoke success afterwards. data must be non-null, which the callers
        // check first.
        if (data.getCode() == -2) {
            ToastUtils.showLongToast("登录信息过期，请重新登录");
            UserSession.earseLoginInfoData();
            // 发布登录过期的事件，刷新UI
            EventBus.getDefault().post(new UserEvent(null));
            RouterUtils.route2Activity("/hshc_user/login_activity");
        }
    }
    /**
     * 处理只有错误码，错误信息的登录过期
     */
    private static void handleLoginExpired(BaseResponse data) {
        // Same handling as the DataWrapper overload, applied to the JSON-style BaseResponse.
        if (data.getCode() == -2) {
            ToastUtils.showLongToast("登录信息过期，请重新登录");
            UserSession.earseLoginInfoData();
            // 发布登录过期的事件，刷新UI
            EventBus.getDefault().post(new UserEvent(null));
            RouterUtils.route2Activity("/hshc_user/login_activity");
        }
    }
    /**
     * get请求
     */
    public static void startGet(BaseActivity context, String apiUrl, Map<String, Object> map, DataWrapperCallback dataWrapperCallback) {
        // Encrypted-style GET, where the assembled form map goes to ApiService.get.
        startPostOrGet(false, context, map, apiUrl, dataWrapperCallback);
    }

    public static void startGetJson(BaseActivity context, String apiUrl, Map<String, Object> map, ResponseCallback dataWrapperCallback) {
        // JSON-style GET, where the caller's map goes unchanged with headers from
        // assembleHeaderData.
        startPostOrGetJsonPram(false, context, map, apiUrl, dataWrapperCallback);
    }

    /**
     * post请求
     */
    public static void startPost(BaseActivity context, String apiUrl, Map<String, Object> map, DataWrapperCallback dataWrapperCallback) {
        // Encrypted-style POST, which shares its whole flow with startGet except for the
        // ApiService method.
        startPostOrGet(true, context, map, apiUrl, dataWrapperCallback);
    }

    public static void startPostJson(BaseActivity context, String apiUrl, Map<String, Object> map, ResponseCallback dataWrapperCallback) {
        // JSON-style POST, which sends the map as a JSON body with header fields.
        startPostOrGetJsonPram(true, context, map, apiUrl, dataWrapperCallback);
    }


    /**
     * post请求
     */
    public static void startPostK(String apiUrl, Map<String, Object> map, final DataWrapperCallback dataWrapperCallback) {
            // Takes no activity, so there is no null-context check and no lifecycle binding.
            // Because the result is not returned, the caller cannot cancel the request.
            Observable<ResponseBody> observable = RetrofitFactory.getInstance().post(apiUrl, HttpApi.assembleRequestMap(map));
           observable.compose(RxSchedulers.<ResponseBody>observableToMain())
                   .subscribe(new BaseObserver() {
                       @Override
                       protected void onFinished() {
                           dataWrapperCallback.onCompleteRequest();
                       }

                       @Override
                       protected void onFailed(HttpExceptionHandler.RespondThrowable throwable) {
                           dataWrapperCallback.failure(throwable);
                       }

                       @Override
                       protected void onDataReceived(ResponseBody responseBody) {
                           // A null result means reading, decrypting or parsing failed, so it goes
                           // to onFailed with a generic server-error message instead of success.
                           DataWrapper data = HttpApi.decryptResponseData(responseBody);
                           if (data != null) {
                               HttpApi.checkLoginExpired(data);
                               dataWrapperCallback.success(data);
                           } else {
                               onFailed(new HttpExceptionHandler.RespondThrowable("服务器异常，请稍后重试"));
                           }
                       }

                       @Override
                       protected void onStarted() {
                           dataWrapperCallback.onStart();
                       }
                   });
    }


    /**
     * post请求
     */
    public static Disposable startPostK1(String apiUrl, Map<String, Object> map, ApiCallback callback) {
        // Returns the Disposable so the caller can cancel the request. In RxJava 2's four-argument
        // subscribe, the ApiConsumer wrappers receive the next, error, complete and subscribe
        // events in that order.
        return RetrofitFactory.getInstance().post(apiUrl, HttpApi.assembleRequestMap(map))
                .compose(RxSchedulers.<ResponseBody>observableToMain())
                .subscribe(new ApiSuccessConsumer(callback),
                        new ApiErrorConsumer(callback),
                        new ApiCompleteAction(callback),
                        new ApiStartConsumer(callback));

    }



    /**
     * post请求
     */
    public static Observable<ResponseBody> startPost(BaseActivity context, Map<String, Object> map, String apiUrl) {
        // Returns null for a null context or a null observable, so callers must check the result
        // before subscribing. Otherwise it returns an unsubscribed observable of the raw encrypted
        // ResponseBody, composed with observableToMain and the activity's bindToLifecycle, and no
        // decoding is done.
        if (context == null) {
            return null;
        }
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().post(apiUrl, HttpApi.assembleRequestMap(map));
        if (observable == null) {
            return null;
        }
        observable = observable.compose(RxSchedulers.<ResponseBody>observableToMain())
                .compose(context.<ResponseBody>bindToLifecycle());
        return observable;
    }

    /**
     * post或get请求
     */
    public static void startPostOrGet(boolean isPost, BaseActivity context, Map<String, Object> map, final String apiUrl, final DataWrapperCallback dataWrapperCallback) {
        // A null context makes the call a silent no-op: no request is sent and no callback method
        // runs.
        if (context == null) {
            return;
        }
        Observable<ResponseBody> observable;
        // isPost only selects the ApiService method, and both branches send the same encrypted
        // form map.
        if (isPost) {
            observable = RetrofitFactory.getInstance().post(apiUrl, HttpApi.assembleRequestMap(map));
        } else {
            observable = RetrofitFactory.getInstance().get(apiUrl, HttpApi.assembleRequestMap(map));
        }
        if (observable == null) {
            return;
        }
        // The activity's bindToLifecycle transformer ties this subscription to that activity's
        // lifecycle.
        observable.compose(RxSchedulers.<ResponseBody>observableToMain())
                .compose(context.<ResponseBody>bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFinished() {
                        dataWrapperCallback.onCompleteRequest();
                    }

                    @Override
                    protected void onFailed(HttpExceptionHandler.RespondThrowable throwable) {
                        dataWrapperCallback.failure(throwable);
                    }

                    @Override
                    protected void onDataReceived(ResponseBody responseBody) {
                        // A null result is handled as in startPostK: a decoding failure is
                        // reported through onFailed rather than success.
                        DataWrapper data = HttpApi.decryptResponseData(responseBody);
                        if (data != null) {
                            HttpApi.checkLoginExpired(data);
                            dataWrapperCallback.success(data);
                        } else {
                            onFailed(new HttpExceptionHandler.RespondThrowable("服务器异常，请稍后重试"));
                        }
                    }

                    @Override
                    protected void onStarted() {
                        dataWrapperCallback.onStart();
                    }
                });
    }

    /**
     * post或get请求 json形式
     */
    public static void startPostOrGetJsonPram(boolean isPost, BaseActivity context, Map<String, Object> map, final String apiUrl, final ResponseCallback dataWrapperCallback) {
        // As in startPostOrGet, a null context sends nothing and calls no callback method.
        if (context == null) {
            return;
        }
        Observable<ResponseBody> observable;
        if (isPost) {
            // POST sends the map as converted by fastjson's JSON.toJSON, and GET passes the raw
            // map. Both attach assembleHeaderData, which reads the token from UserSession on each
            // call rather than from AuthTokenStore.
            observable = RetrofitFactory.getInstance().postJsonPramWithHeader(apiUrl, JSON.toJSON(HttpApi.assembleRequestMap2(map)), HttpApi.assembleHeaderData());
        } else {
            observable = RetrofitFactory.getInstance().getWithHeader(apiUrl, assembleRequestMap2(map), HttpApi.assembleHeaderData());
        }
        if (observable == null) {
            return;
        }
        observable.compose(RxSchedulers.<ResponseBody>observableToMain())
                .compose(context.<ResponseBody>bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFinished() {
                        dataWrapperCallback.onCompleteRequest();
                    }

                    @Override
                    protected void onFailed(HttpExceptionHandler.RespondThrowable throwable) {

                        dataWrapperCallback.failure(throwable);
                    }

                    @Override
                    protected void onDataReceived(ResponseBody responseBody) {
                        // Only a null parse result counts as failure, and any non-null response
                        // goes through the -2 check before success.
                        BaseResponse data = HttpApi.decryptResponseData2(responseBody);

                        if (data != null) {
                            HttpApi.checkLoginExpired(data);
                            dataWrapperCallback.success(data);
                        } else {
                            onFailed(new HttpExceptionHandler.RespondThrowable("服务器异常，请稍后重试"));
                        }
                    }

                    @Override
                    protected void onStarted() {
                        dataWrapperCallback.onStart();
                    }
                });
    }

    /**
     * 组装请求的headerMap
     */
    public static Map<String, String> assembleHeaderData() {
        // A new map is built on each call. app_version has any "-debug" text removed, so a version
        // string like "1.2.0-debug" is sent as "1.2.0".
        Map<String, String> params = new HashMap<>();
        params.put("token", UserSession.getUserToken());//用户token
        params.put("tokentype", "app");
        params.put("app_type", "android"); //APP类型  android  ios
        params.put("app_version", HttpRequestUtil.getAppVersion().replace("-debug", ""));
        return params;
    }

    public static RequestBody toRequestBody(String value) {
        // Wraps one value as a text/plain part so that form fields can travel in a multipart
        // request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    /**
     * 上传文件
     */

    public static void uploadFile(BaseActivity context, String apiUrl, Map<String, Object> map, ArrayList<File> files, final DataWrapperCallback dataWrapperCallback) {
        // Unlike the other context-taking methods, a null context throws here instead of returning
        // silently. files must be non-null, and an empty list sends only the form fields.
        if (context == null) {
            throw new NullPointerException("必须传入context");
        }

        // Each file becomes a part under the same field name "file", carrying its own file name,
        // in list order.
        MultipartBody.Part[] filePart = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            filePart[i] = MultipartBody.Part.createFormData("file", files.get(i).getName(), fileBody);
        }

        // The encrypted form map (u, q, c, v) is turned into text parts. String.valueOf turns a
        // null value, such as an unset token, into the text "null".
        Map<String, Object> requestMap = assembleRequestMap(map);
        Map<String, RequestBody> bodyMap = new HashMap<>(requestMap.size());
        for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
            bodyMap.put(entry.getKey(), toRequestBody(String.valueOf(entry.getValue())));
        }


        RetrofitFactory.getInstance().upLoadFileWithRequestBody(apiUrl, bodyMap, filePart)
                .compose(RxSchedulers.<ResponseBody>observableToMain())
                .compose(context.<ResponseBody>bindToLifecycle()).subscribe(new BaseObserver() {
            @Override
            protected void onFinished() {
                dataWrapperCallback.onCompleteRequest();
            }

            @Override
            protected void onFailed(HttpExceptionHandler.RespondThrowable throwable) {

                dataWrapperCallback.failure(throwable);
            }

            @Override
            protected void onDataReceived(ResponseBody responseBody) {
                // The reply is decoded the same way as the encrypted POST and GET paths, including
                // the -2 check and the null-to-failure rule.
                DataWrapper data = HttpApi.decryptResponseData(responseBody);
                if (data != null) {
                    HttpApi.checkLoginExpired(data);
                    dataWrapperCallback.success(data);
                } else {
                    onFailed(new HttpExceptionHandler.RespondThrowable("服务器异常，请稍后重试"));
                }
            }

            @Override
            protected void onStarted() {
                dataWrapperCallback.onStart();
            }
        });

    }
}
