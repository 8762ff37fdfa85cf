/*
 * Sends requests through RetrofitFactory after wrapping the caller's parameters in an encrypted
 * envelope. The builders add device info and channel fields, plus session ids for user posts,
 * serialize the result to JSON and encrypt it with AesUtil.encryptData into "q". They then add the
 * fixed "c" and "v" fields and the user token "u". Device info and the user token are cached on
 * first use in static fields of AuthTokenStore, which every instance shares. Each call composes
 * RxSchedulers.observableToMain and routes next, error, complete and subscribe events into four
 * wrappers around one ApiCallback.
 */
package api;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.application.HSHCApplication;
import com.calratec.foundation.http.ApiConsumer.ApiSuccessConsumer;
import com.calratec.foundation.http.ApiConsumer.ApiErrorConsumer;
import com.calratec.foundation.http.ApiConsumer.ApiCompleteAction;
import com.calratec.foundation.http.ApiConsumer.ApiStartConsumer;
import com.calratec.foundation.http.RetrofitFactory;
import com.calratec.foundation.util.AesUtil;
import com.calratec.foundation.util.UserSession;
import app.rx.RxSchedulers;
import com.calratec.base.AppConfig;
import com.calratec.base.crash.CrashReporter;
import auth.AuthTokenStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DefaultHttpApi implements HttpApi {

    /**
     * A non-null caller map is modified in place, and its values for the added keys are
     * overwritten. If encryption throws, the error is logged and reported, "q" is left out, and
     * the request still goes out with only c, v and u.
     */
    private Map<String, Object> buildEncryptedParams(String url, Map<String, Object> params) {
        Map<String, Object> paramMap = new HashMap<>();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("deviceInfo", buildDeviceInfo());
        params.put("utmSource", AppConfig.UTM_SOURCE);
        params.put("utmMedium", HSHCApplication.sChannelName);
        params.put("sid", UserSession.getSId());
        params.put("did", UserSession.getDId());
        String jsonStr = JSON.toJSONString(params);
        // the plaintext holds the session id, so only the url is logged
        LogUtils2.i("加密参数信息", url);
        try {
            paramMap.put("q", AesUtil.encryptData(jsonStr));
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        paramMap.put("c", "601");
        paramMap.put("v", "100");
        // The token is read from UserSession only while the cached field is null. Once it is set,
        // every later request sends the cached value.
        if (AuthTokenStore.token == null) {
            AuthTokenStore.token = UserSession.getUserToken();
        }
        paramMap.put("u", AuthTokenStore.token);
        return paramMap;
    }

    /**
     * Builds the same envelope without sid and did. It always sends "u" as an empty string.
     */
    private Map<String, Object> buildParamsWithoutUser(String url, Map<String, Object> params) {
        Map<String, Object> paramMap = new HashMap<>();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("deviceInfo", buildDeviceInfo());
        params.put("utmSource", AppConfig.UTM_SOURCE);
        params.put("utmMedium", HSHCApplication.sChannelName);
        String jsonStr = JSON.toJSONString(params);
        LogUtils2.i("加密参数信息", url + ":" + jsonStr);
        try {
            paramMap.put("q", AesUtil.encryptData(jsonStr));
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
            CrashReporter.post(e);
        }
        paramMap.put("c", "601");
        paramMap.put("v", "100");
        paramMap.put("u", "");
        return paramMap;
    }

    /**
     * The JSON is built only while AuthTokenStore.deviceInfo is null, so every later request
     * sends the same cached string.
     */
    private String buildDeviceInfo() {
        if (AuthTokenStore.deviceInfo == null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("imei", HttpRequestUtil.getAndroidId());
            hashMap.put("brand", DeviceUtils.getManufacturer());
            hashMap.put("model", DeviceUtils.getModel());
            hashMap.put("systemVersion:", HttpRequestUtil.getSystemVersion());
            hashMap.put("systemType", "android");
            hashMap.put("appVersionCode", PriceUtils.getJustNumberVersionStr());
            hashMap.put("channel", HSHCApplication.sChannelName);
            AuthTokenStore.deviceInfo = JSON.toJSONString(hashMap);
        }
        return AuthTokenStore.deviceInfo;
    }

    private RequestBody toTextBody(String content) {
        // Each envelope value is sent as its own text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    @Override
    public Disposable post(String url, Map<String, Object> params, ApiCallback callback) {
        // Subscribing starts the request immediately. The returned Disposable is the caller's only
        // way to cancel it.
        return RetrofitFactory.getInstance().post(url, buildEncryptedParams(url, params))
                .compose(RxSchedulers.observableToMain())
                .subscribe(new ApiSuccessConsumer(callback),
                        new ApiErrorConsumer(callback),
                        new ApiCompleteAction(callback),
                        new ApiStartConsumer(callback));
    }

    @Override
    public Disposable post2SecTimeOut(String url, Map<String, Object> params, ApiCallback callback) {
        // Uses the envelope without user details, so sid, did and the token are never sent on this
        // path.
        return RetrofitFactory.getInstance().post2SecTimeOut(url, buildParamsWithoutUser(url, params))
                .compose(RxSchedulers.observableToMain())
                .subscribe(new ApiSuccessConsumer(callback),
                        new ApiErrorConsumer(callback),
                        new ApiCompleteAction(callback),
                        new ApiStartConsumer(callback));
    }

    @Override
    public Disposable post(String url, ApiCallback callback) {
        // Passing null makes buildEncryptedParams start from a fresh empty map.
        return post(url, null, callback);
    }

    @Override
    public Disposable postFile(String url, Map<String, Object> params, ArrayList<File> filesPath, ApiCallback callback) {
        // Every file becomes a part under the same form field "file", named after the file. An
        // empty list sends no file parts.
        MultipartBody.Part[] multipartFile = new MultipartBody.Part[filesPath.size()];
        for (int i = 0; i < filesPath.size(); i++) {
            // 创建RequestBody，用于封装构建RequestBody
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), filesPath.get(i));
            multipartFile[i] = MultipartBody.Part.createFormData("file", filesPath.get(i).getName(), fileBody);
        }
        // The envelope is converted to text parts, because the multipart upload takes RequestBody
        // values instead of a plain map.
        Map<String, Object> urlParams = buildEncryptedParams(url, params);
        HashMap<String, RequestBody> mapRequestBody = new HashMap<>(urlParams.size());
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            mapRequestBody.put(entry.getKey(), toTextBody(String.valueOf(entry.getValue())));
        }
        return RetrofitFactory.getInstance().upLoadFileWithRequestBody(url, mapRequestBody, multipartFile)
                .compose(RxSchedulers.observableToMain())
                .subscribe(new ApiSuccessConsumer(callback),
                        new ApiErrorConsumer(callback),
                        new ApiCompleteAction(callback),
                        new ApiStartConsumer(callback));

    }

    @Override
    public Disposable postWithoutUserInfo(String url, Map<String, Object> params, ApiCallback callback) {
        // Sends the envelope without user details through the normal post rather than
        // post2SecTimeOut.
        return RetrofitFactory.getInstance()
                .post(url, buildParamsWithoutUser(url, params))
                .compose(RxSchedulers.observableToMain())
                .subscribe(new ApiSuccessConsumer(callback),
                        new ApiErrorConsumer(callback),
                        new ApiCompleteAction(callback),
                        new ApiStartConsumer(callback));
    }
}
