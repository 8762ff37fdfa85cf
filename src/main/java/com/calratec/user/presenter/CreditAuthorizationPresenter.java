/*
 * Sends the identity-card data and authorisation fields in a single POST and reports the outcome
 * to CreditAuthorizationView. A server code of 1 means accepted. Any other code is a refusal whose
 * message goes to submitFail. A request failure goes to showErrorMsg instead, and progress is
 * shown on start and hidden on completion.
 */
package com.calratec.user.presenter;

import android.content.Context;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.foundation.http.HttpApi;
import com.calratec.user.view.CreditAuthorizationView;
import com.megvii.livenesslib.util.ConUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 征信授权：提交身份证信息与授权
 */
public class CreditAuthorizationPresenter {
    private final BaseActivity activity;
    private final CreditAuthorizationView view;

    public CreditAuthorizationPresenter(Context context, CreditAuthorizationView view) {
        // The context must be a BaseActivity, otherwise construction throws ClassCastException. It
        // is used both for the request and for getUUIDString.
        this.activity = (BaseActivity) context;
        this.view = view;
    }

    public void submitCreditAuth(String name, String phone, String idNumber, String frontImage, String backImage,
                                 String validStart, String validEnd, String address, String race) {
        // Each argument is sent under a key of the same name. Null arguments go into the map as
        // null values.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("idNumber", idNumber);
        params.put("frontImage", frontImage);
        params.put("backImage", backImage);
        params.put("validStart", validStart);
        params.put("validEnd", validEnd);
        params.put("address", address);
        params.put("race", race);
        HttpApi.startPost(activity, ApiUrls.CREDIT_AUTH_SUBMIT, params, new DataWrapperCallback() {
            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper.getCode() == 1) {
                    view.submitSuccess();
                } else {
                    view.submitFail(dataWrapper.getMsg());
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                view.showErrorMsg(throwable.getMessage());
            }

            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.hideProgress();
            }
        });
    }

    /** 本机标识，用于联网授权 */
    public String getUUIDString() {
        return ConUtil.getUUIDString(activity);
    }
}
