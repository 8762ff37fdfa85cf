/*
 * Presenter for the face liveness flow: it requests a biz token, uploads liveness results by two
 * routes and sends a log entry. Requests go either through HttpApi.startPost, which needs mContext
 * to be a BaseActivity, or through InterviewRepository for the file uploads. Each call builds its
 * own parameter map and result holder. Each anonymous DataWrapperCallback drives the LivenessView:
 * onStart shows progress and onCompleteRequest hides it. Success or failure then delivers the
 * result either as a Bundle with an int code or as an Intent whose msg extra marks a failure.
 */
package com.calratec.foundation.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.presenter.BasePresenter2;
import com.calratec.base.presenter.PresenterHelper;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.DebugLog;
import com.calratec.foundation.bean.GetBizToken;
import com.calratec.foundation.bean.NewV3LivenessResult;
import com.calratec.foundation.repository.InterviewRepository;
import com.calratec.foundation.http.HttpApi;
import liveness.LivenessView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LivenessPresenter extends BasePresenter2 {
    /**
     * Receives every progress and result call; it is set once in the constructor and used directly
     * by every callback.
     */
    LivenessView view;
    public LivenessPresenter(Context context, LivenessView view) {
        super(context);
        this.view = view;
    }

    /**
     * Field initializers run after super(context) returns, so this sees the mContext left by the
     * base constructor.
     */
    private InterviewRepository repository = new InterviewRepository(mContext);

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate() {

    }


    /** 获取BizToken，用于调起人脸识别sdk
     * 1.身份证名字
     * 2.身份证号码
     */
    public void getBizToken(String idCardName, String idCardNumber, int ocrFaceNode) {
        // ocrFaceNode goes into the map as an Integer. The cast below throws ClassCastException
        // unless mContext is a BaseActivity.
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("idCardName", idCardName);
        mParams.put("idCardNumber", idCardNumber);
        mParams.put("ocrFaceNode", ocrFaceNode);
        HttpApi.startPost((BaseActivity) mContext, ApiUrls.GET_BIZ_TOKEN, mParams,
                new DataWrapperCallback() {

                    @Override
                    public void success(DataWrapper wrapper) {

                        DebugLog.i("-----GET_BIZ_TOKEN-----", wrapper.toString());

                        // Requires both code 1 and a non-empty data string; a code 1 response with
                        // empty data is reported through getBizTokenFail.
                        if (wrapper.getCode() == 1 && !TextUtils.isEmpty(wrapper.getData())) {
                            GetBizToken getBizToken = JsonUtils2.json2Object(wrapper.getData(), GetBizToken.class);
                            view.getBizTokenSuccess(getBizToken);

                        } else {
                            // The server msg is passed as it is and may be null or empty.
                            view.getBizTokenFail(wrapper.getMsg());
                        }

                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        // Progress is hidden here as well as in onCompleteRequest, so hiding it
                        // twice must be harmless for the view.
                        view.showErrorMsg(throwable.getMessage());
                        view.hideProgress();
                    }

                    @Override
                    public void onCompleteRequest() {
                        view.hideProgress();
                    }

                    @Override
                    public void onStart() {
                        view.showProgress();
                    }
                });
    }

    /**
     * Uploads liveness files with identity fields through the repository and reports a Bundle to
     * view.uploadLivenessData. On success the Bundle holds code 1, with liveVerificationImageUrl
     * and confidence added only when present; otherwise it holds code 0 with msg.
     */
    public void uploadLivenessData(String name, String viewIdCard, String leaseCode, ArrayList<String> filePaths, String bizToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("viewIdCard", viewIdCard);
        params.put("leaseCode", leaseCode);
        // type is always sent as the string "2", not as a number.
        params.put("type", "2");
        params.put("bizToken", bizToken);

        ArrayList<File> files = new ArrayList<>();
        // Paths become File objects without any existence check; a null list throws here before
        // any request starts.
        for (String s : filePaths) {
            File file = new File(s);
            files.add(file);
        }
        // Each call creates its own Bundle and captures it in the callback, so two uploads never
        // write into the same Bundle.
        Bundle bundle = new Bundle();
        repository.uploadLivenessData(params, files,
                new DataWrapperCallback() {

                    @Override
                    public void success(DataWrapper wrapper) {

                        DebugLog.i("----人脸识别-----", wrapper.toString());
                        if (PresenterHelper.isSuccess(wrapper)) {
                            bundle.putInt("code", 1);
                            // Empty data still yields code 1, only without an image URL or
                            // confidence.
                            if (!TextUtils.isEmpty(wrapper.getData())) {
                                NewV3LivenessResult livenessResult = JsonUtils2.json2Object(wrapper.getData(), NewV3LivenessResult.class);
                                if (!TextUtils.isEmpty(livenessResult.getImageBestUrl())) {
                                    bundle.putString("liveVerificationImageUrl", livenessResult.getImageBestUrl());
                                }

                                // confidence is read only when result, verification and idcard are
                                // all non-null. Otherwise the key is absent, and Bundle.getDouble
                                // returns its default of 0.0.
                                if (livenessResult.getResult() != null && livenessResult.getResult().getVerification() != null && livenessResult.getResult().getVerification().getIdcard() != null) {
                                    bundle.putDouble("confidence", livenessResult.getResult().getVerification().getIdcard().getConfidence());
                                }


                            }
                        } else {
                            bundle.putInt("code", 0);
                            // code 0 with msg is the same shape the failure callback produces, so
                            // the view handles both failure paths the same way.
                            bundle.putString("msg", PresenterHelper.getApiFailMsg(wrapper));
                        }
                        // Called once per success, after the Bundle is fully filled.
                        view.uploadLivenessData(bundle);

                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {

                        bundle.putInt("code", 0);
                        bundle.putString("msg", throwable.getMessage());
                        view.uploadLivenessData(bundle);
                    }

                    @Override
                    public void onCompleteRequest() {
                        view.hideProgress();
                    }

                    @Override
                    public void onStart() {
                        view.showProgress();
                    }
                });
    }


    // 请求参数：
    // + orderNo
    // + idCardName(身份证名字)
    // + idCardNumber(身份证号码)
    // + bizToken(人脸识别请求的token)
    // + ocrFaceNode
    public void newUploadLivenessDataH5(String idCardName, String idCardNumber, String orderNo, String bizToken, int ocrFaceNode) {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("orderNo", orderNo);
        mParams.put("idCardName", idCardName);
        mParams.put("idCardNumber", idCardNumber);
        mParams.put("bizToken", bizToken);
        mParams.put("ocrFaceNode", ocrFaceNode);

        // Results go back as an Intent. data holds the raw response content on any server reply,
        // and msg is added only on failure, so a receiver tells failure apart by msg being
        // present.
        final Intent intent = new Intent();
        HttpApi.startPost((BaseActivity) mContext, ApiUrls.NEW_UPLOAD_LIVENESS_DATA, mParams,
                new DataWrapperCallback() {

                    @Override
                    public void success(DataWrapper wrapper) {

                        DebugLog.i("----人脸识别-----", wrapper.toString());
                        // The content is attached even for a non-success code, so a receiver gets
                        // the raw body in both cases.
                        intent.putExtra("data", wrapper.getContent());
                        if (!PresenterHelper.isSuccess(wrapper)) {
                            intent.putExtra("msg", PresenterHelper.getApiFailMsg(wrapper));
                        }
                        view.uploadLivenessData2(intent);

                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        // On a transport failure there is no data extra, only msg.
                        intent.putExtra("msg", throwable.getMessage());
                        view.uploadLivenessData2(intent);
                    }

                    @Override
                    public void onCompleteRequest() {
                        view.hideProgress();
                    }

                    @Override
                    public void onStart() {
                        view.showProgress();
                    }
                });


    }


    // 原生页面 服务器请求
    public void newUploadLivenessDataNative( String idCardName, String idCardNumber, String orderNo, String bizToken , int ocrFaceNode) {
        // Posts the same parameters to the same endpoint as newUploadLivenessDataH5, but unpacks
        // the result into a Bundle for view.uploadLivenessData, as uploadLivenessData does.
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("orderNo", orderNo);
        mParams.put("idCardName", idCardName);
        mParams.put("idCardNumber", idCardNumber);
        mParams.put("bizToken", bizToken);
        mParams.put("ocrFaceNode", ocrFaceNode);

        final Bundle bundle = new Bundle();
        HttpApi.startPost((BaseActivity) mContext, ApiUrls.NEW_UPLOAD_LIVENESS_DATA, mParams,
                new DataWrapperCallback() {

                    @Override
                    public void success(DataWrapper wrapper) {

                        DebugLog.i("----人脸识别-----", wrapper.toString());
                        if (PresenterHelper.isSuccess(wrapper)) {
                            bundle.putInt("code" , 1);



                            // Fields are copied from the parsed NewV3LivenessResult by the same
                            // rules as uploadLivenessData, so both routes fill the Bundle the same
                            // way.
                            if(! TextUtils.isEmpty(wrapper.getData())){
                                NewV3LivenessResult livenessResult = JsonUtils2.json2Object(wrapper.getData() , NewV3LivenessResult.class);

                                if(!TextUtils.isEmpty(livenessResult.getImageBestUrl())){
                                    bundle.putString("liveVerificationImageUrl" , livenessResult.getImageBestUrl());

                                }

                                if(livenessResult.getResult() != null && livenessResult.getResult().getVerification() != null && livenessResult.getResult().getVerification().getIdcard() != null){
                                    bundle.putDouble("confidence" ,  livenessResult.getResult().getVerification().getIdcard().getConfidence());
                                }


                            }
                        } else {
                            bundle.putInt("code" , 0);
                            bundle.putString("msg", PresenterHelper.getApiFailMsg(wrapper));
                        }

                        view.uploadLivenessData(bundle);
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        bundle.putInt("code" , 0);
                        bundle.putString("msg" , throwable.getMessage());
                        view.uploadLivenessData(bundle);
                    }

                    @Override
                    public void onCompleteRequest() {
                        view.hideProgress();
                    }

                    @Override
                    public void onStart() {
                        view.showProgress();
                    }
                });


    }
    /**
     * 上传日志
     */


    public void newUploadLog(String phone , String remark){
        // Fire and forget: all four callbacks are empty, so no progress is shown and both success
        // and failure are discarded.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("remark" ,remark);

        HttpApi.startPost((BaseActivity) mContext , ApiUrls.UPLOAD_LOG ,params , new DataWrapperCallback(){

            @Override
            public void success(DataWrapper data) {

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {

            }

            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Sends the same upload with the same parameters as uploadLivenessData, but reports an Intent
     * through view.uploadLivenessData2, in the same form as newUploadLivenessDataH5.
     */
    public void uploadLivenessData2(String name, String viewIdCard, String leaseCode, ArrayList<String> filePaths, String bizToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("viewIdCard", viewIdCard);
        params.put("leaseCode", leaseCode);
        params.put("type", "2");
        params.put("bizToken", bizToken);

        // As in uploadLivenessData, a null path list throws before the request starts.
        ArrayList<File> files = new ArrayList<>();
        for (String s : filePaths) {
            File file = new File(s);
            files.add(file);
        }
        final Intent intent = new Intent();
        repository.uploadLivenessData(params, files,
                new DataWrapperCallback() {

                    @Override
                    public void success(DataWrapper wrapper) {

                        DebugLog.i("----人脸识别-----", wrapper.toString());
                        // data carries the raw content whatever the code, and msg is added only
                        // when the code is not a success.
                        intent.putExtra("data", wrapper.getContent());
                        if (!PresenterHelper.isSuccess(wrapper)) {
                            intent.putExtra("msg", PresenterHelper.getApiFailMsg(wrapper));
                        }
                        view.uploadLivenessData2(intent);

                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        intent.putExtra("msg", throwable.getMessage());
                        view.uploadLivenessData2(intent);
                    }

                    @Override
                    public void onCompleteRequest() {
                        // onStart and onCompleteRequest open and close the view's progress
                        // indicator around the upload.
                        view.hideProgress();
                    }

                    @Override
                    public void onStart() {
                        view.showProgress();
                    }
                });
    }


}
