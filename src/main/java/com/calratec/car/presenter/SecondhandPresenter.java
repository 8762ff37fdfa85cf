/*
 * Drives a used-car detail screen. Each public method builds a request, sends it and passes the
 * result or error message to the SHCarDetailView. Most methods first replace the inherited params
 * map with a fresh one, so a call never reuses the fields of an earlier call. Requests take one of
 * two paths. HttpApi.startGetJson/startPostJson return a BaseResponse whose data is a JSON string.
 * RetrofitFactory observables return a raw ResponseBody and are bound to the activity lifecycle.
 * Every request shows progress when it starts and hides it when it completes or fails. A response
 * counts as success only when its code equals 1.
 */
package com.calratec.car.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.BaseObserver;
import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.presenter.BasePresenter2;
import com.calratec.base.utils.DebugLog;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.bean.QueryCouponBean;
import com.calratec.foundation.bean.SHDetailBean;
import com.calratec.foundation.bean.SHEvalInfoBean;
import com.calratec.foundation.bean.LocationInfo;
import com.calratec.foundation.bean.SHSchemeBean;
import com.calratec.foundation.bean.SecondhandBanner;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.http.RetrofitFactory;
import com.trello.rxlifecycle2.LifecycleProvider;

import homecar.view.SHCarDetailView;
import app.rx.RxSchedulers;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SecondhandPresenter extends BasePresenter2 {
    /**
     * Receives progress toggles and every success or failure callback from the requests below.
     */
    SHCarDetailView view;
    /**
     * The constructor context cast to BaseActivity; it supplies bindToLifecycle() for the Rx
     * chains, so their callbacks stop once the activity's lifecycle ends the stream.
     */
    private BaseActivity lifecycleProvider;

    public SecondhandPresenter(Context context, SHCarDetailView view) {
        super(context);
        this.view = view;
        // The context must be a BaseActivity: this cast throws ClassCastException otherwise, and
        // the HttpApi calls below cast context the same way.
        this.lifecycleProvider = (BaseActivity) context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    /**
     * 获取二手车banner
     */
    public void getSHBanner(String vin) {
        params = new HashMap<>();
        params.put("vin", vin);
        // GET request with the vin as its only parameter, handled through the Rx path rather than
        // HttpApi.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().get(ApiUrls.SH_BANNER, params);
        // With no observable the method returns without showing progress or notifying the view.
        if (observable == null) {
            return;
        }
        observable
                .compose(RxSchedulers.observableToMain())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onStarted() {
                        view.showProgress();
                    }

                    @Override
                    protected void onFinished() {
                        view.hideProgress();
                    }

                    @Override
                    protected void onFailed(HttpExceptionHandler.RespondThrowable e) {
                        // A transport failure only hides progress; the view gets no
                        // banner-specific error callback.
                        view.hideProgress();
                    }

                    @Override
                    protected void onDataReceived(ResponseBody responseBody) {
                        // This placeholder is replaced by the parse result, so the view only ever
                        // sees a parsed instance.
                        SecondhandBanner response = new SecondhandBanner();
                        try {
                            // OkHttp's ResponseBody.string() consumes the body, so it is read once
                            // here and trimmed before JSON parsing.
                            response = JsonUtils2.json2Object(responseBody.string().trim(), SecondhandBanner.class);
                            // Unless the code is 1 and data is non-null, the response is dropped
                            // silently, as is an IOException below.
                            if (response != null && response.getCode() == 1 && response.getData() != null) {
                                view.getBannerSuccess(response.getData());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * 获取二手车详情
     */
    public void getSHDetail(String vinNo, String carProvinceId, String carCityId) {
        params = new HashMap<>();
        params.put("vinNo", vinNo);
        params.put("carProvinceId", carProvinceId);
        params.put("carCityId", carCityId);
        // POST with a JSON body of the VIN and the car's province and city ids.
        HttpApi.startPostJson((BaseActivity) context, ApiUrls.SH_DETAIL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                view.hideProgress();
            }

            @Override
            public void success(BaseResponse response) {
                // Success needs a non-null response, code 1 and a non-empty data string. Anything
                // else goes to getSHDetailFail with the server message, or null when there is no
                // response at all.
                if (response != null && response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    DebugLog.i("----getSHDetail----", response.getData());
                    // The data field holds a JSON string, so it gets a second parse into the
                    // detail bean after the envelope is read.
                    SHDetailBean shDetailBean = JsonUtils2.json2Object(response.getData(), SHDetailBean.class);
                    view.getSHDetailSuccess(shDetailBean);
                } else {
                    view.getSHDetailFail(response != null ? response.getMsg() : null);
                }
            }
        });
    }

    /**
     * 获取二手车评估链接
     */
    public void getSHEvalinfo(String vin) {
        params = new HashMap<>();
        params.put("vin", vin);
        // GET request keyed by the vin; the response data is parsed into SHEvalInfoBean.
        HttpApi.startGetJson((BaseActivity) context, ApiUrls.SH_EVAL_INFO, params, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                view.hideProgress();
            }

            @Override
            public void success(BaseResponse response) {
                if (response != null && response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    SHEvalInfoBean shEvalInfoBean = JsonUtils2.json2Object(response.getData(), SHEvalInfoBean.class);
                    // Only the evaluation URL is handed to the view, not the whole bean.
                    view.getSHEvalInfoSuccess(shEvalInfoBean.getEvalUrl());
                } else {
                    view.getSHEvalInfoFail(response != null ? response.getMsg() : null);
                }
            }
        });
    }

    /**
     * 二手车如何购车 - 查询
     */
    public void getSHScheme(String vin, String provinceCode) {
        params = new HashMap<>();
        params.put("vin", vin);
        params.put("provinceCode", provinceCode);
        // GET request with the vin and the province code, so the returned purchase scheme can
        // differ by province.
        HttpApi.startGetJson((BaseActivity) context, ApiUrls.SH_SCHEME, params, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                view.hideProgress();
            }

            @Override
            public void success(BaseResponse response) {
                // Same success rule as the detail request: code 1 and non-empty data, otherwise
                // the server message or null goes to the failure callback.
                if (response != null && response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    SHSchemeBean shSchemeBean = JsonUtils2.json2Object(response.getData(), SHSchemeBean.class);
                    view.getSHSchemeSuccess(shSchemeBean);
                } else {
                    view.getSHSchemeFail(response != null ? response.getMsg() : null);
                }
            }
        });
    }

    /**
     * 获取二手车  最近门店信息
     */
    public void getSHNearstore(String cityCode) {
        params = new HashMap<>();
        params.put("cityCode", cityCode);
        // GET request for the nearest store in the given city code; the data string is parsed into
        // a LocationInfo.
        HttpApi.startGetJson((BaseActivity) context, ApiUrls.SH_NEAR_STORE, params, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                view.hideProgress();
            }

            @Override
            public void success(BaseResponse response) {
                if (response != null && response.getCode() == 1 && !TextUtils.isEmpty(response.getData())) {
                    LocationInfo shNearStoreBean = JsonUtils2.json2Object(response.getData(), LocationInfo.class);
                    view.getSHNearStoreSuccess(shNearStoreBean);
                } else {
                    view.getSHNearStoreFail(response != null ? response.getMsg() : null);
                }
            }
        });
    }

    /**
     * 领取二手车优惠券
     *
     * @param mobile       手机号
     */
    public void getCoupon(List activityCode, int kind, String mobile) {
        params = new HashMap<>();
        // The activity codes go in as the raw List, and kind is sent under the key couponId.
        params.put("activityCode", activityCode);
        params.put("couponId", kind);
        params.put("mobile", mobile);
        // Logs the whole parameter map serialised with fastjson before the POST.
        LogUtils2.i("----getCouponMap---", JSON.toJSONString(params));
        HttpApi.startPostJson((BaseActivity) context, ApiUrls.GET_COUPON, params, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                view.hideProgress();
            }

            @Override
            public void success(BaseResponse response) {
                DebugLog.i("----GET_COUPON----", response.toString());
                // Only the code is checked here. The data string goes to the view as it is,
                // unparsed and possibly empty, and any other code passes the server message to
                // getCouponFail.
                if (response.getCode() == 1) {
                    view.getCouponSuccess(response.getData());
                } else {
                    view.getCouponFail(response.getMsg());
                }
            }
        });
    }


    /**
     * 查询二手车优惠券
     *
     * @param carCode  车辆标识
     * @param mobile   手机号
     */
    public void queryCoupon(String carCode, String mobile) {
        params = new HashMap<>();
        // couponKind and productLine are fixed values sent with every query; only carCode and
        // mobile come from the caller.
        params.put("couponKind", 10);
        params.put("carCode", carCode);
        params.put("mobile", mobile);
        params.put("productLine", 3);
        // Rx path like the banner request: a GET whose raw body is parsed into QueryCouponBean,
        // and a null observable skips the request.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().get(ApiUrls.QUERY_COUPON, params);
        if (observable == null) {
            return;
        }
        observable
                .compose(RxSchedulers.observableToMain())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onStarted() {
                        view.showProgress();
                    }

                    @Override
                    protected void onFinished() {
                        view.hideProgress();
                    }

                    @Override
                    protected void onFailed(HttpExceptionHandler.RespondThrowable e) {
                        // Failure only hides progress; queryCoupon has no failure callback on the
                        // view.
                        view.hideProgress();
                    }

                    @Override
                    protected void onDataReceived(ResponseBody responseBody) {
                        QueryCouponBean response = new QueryCouponBean();
                        try {
                            response = JsonUtils2.json2Object(responseBody.string().trim(), QueryCouponBean.class);
                            DebugLog.i("----queryCoupon----", String.valueOf(response));
                            // Results reach the view only for code 1 with non-null data;
                            // otherwise, or on an IOException, nothing is reported.
                            if (response != null && response.getCode() == 1 && response.getData() != null) {
                                view.queryCouponSuccess(response.getData());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * 二手车订阅接口
     *
     * @param phone         手机号
     * @param brandCode     品牌ID
     * @param brandName     品牌名称
     * @param seriesCode    车系ID
     * @param seriesName    车系名称
     * @param modelCode     车型ID
     */
    public void subscribe(String phone, String brandCode, String brandName, String seriesCode, String seriesName, String modelCode) {
        // The fields are sent as separate RequestBody parts rather than a JSON map. Each string is
        // converted with HttpApi.toRequestBody.
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("phone", HttpApi.toRequestBody(phone));
        requestBodyMap.put("brandCode", HttpApi.toRequestBody(brandCode));
        requestBodyMap.put("brandName", HttpApi.toRequestBody(brandName));
        requestBodyMap.put("seriesCode", HttpApi.toRequestBody(seriesCode));
        requestBodyMap.put("seriesName", HttpApi.toRequestBody(seriesName));
        // The modelCode argument travels under the key modelsCode.
        requestBodyMap.put("modelsCode", HttpApi.toRequestBody(modelCode));
        // POSTs the parts and joins the same scheduler and lifecycle chain used by the other Rx
        // requests.
        RetrofitFactory.getInstance()
                .postRequestBody(ApiUrls.SH_SUBSCRIBE, requestBodyMap)
                .compose(RxSchedulers.observableToMain())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onStarted() {
                        view.showProgress();
                    }

                    @Override
                    protected void onFinished() {
                        view.hideProgress();
                    }

                    @Override
                    protected void onFailed(HttpExceptionHandler.RespondThrowable e) {
                        // Transport failure only hides progress; subscribeFail is called only from
                        // onDataReceived.
                        view.hideProgress();
                    }

                    @Override
                    protected void onDataReceived(ResponseBody responseBody) {
                        BaseResponse response = new BaseResponse();
                        try {
                            response = JsonUtils2.json2Object(responseBody.string().trim(), BaseResponse.class);
                            DebugLog.i("----subscribe----", String.valueOf(response));
                            // On success the view gets the server's message, not the data field.
                            if (response != null && response.getCode() == 1) {
                                view.subscribeSuccess(response.getMsg());
                            } else {
                                // A non-1 code reports the server message, or null when parsing
                                // produced no response.
                                view.subscribeFail(response != null ? response.getMsg() : null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Unlike the banner and coupon queries, a read failure here reaches
                            // the view, carrying the exception message.
                            view.subscribeFail(e.getMessage());
                        }

                    }

                });
    }

    /**
     * 二手车检测信用
     */
    public void checkCreditState() {
        // The credit check posts an empty parameter map; the request carries no fields of its own.
        params = new HashMap<>();
        HttpApi.startPostJson((BaseActivity) context, ApiUrls.CHECK_CREDIT_STATE, params, new ResponseCallback() {
            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                view.hideProgress();
            }

            @Override
            public void success(BaseResponse response) {
                DebugLog.i("----checkCreditState----", response.toString());
                // Only code 1 is reported, with the raw data string; any other code ends with
                // progress hidden and no view callback.
                if (response.getCode() == 1) {
                    view.checkCreditStateSuccess(response.getData());
                }
            }
        });
    }


}
