/*
 * Sends the two requests the cancellation screen needs. sendSms posts the user's phone number to
 * request a code, and accountClose posts the phone number together with that code. Each call shows
 * progress on start and hides it on completion or failure. A response code of 1 becomes the view's
 * success callback; anything else, including a null wrapper, becomes its failure callback with the
 * server message.
 */
package com.calratec.user.ui.usercenter.account_cancellation;

import android.content.Context;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号注销
 **/
public class AccountCancellationPresenter extends BasePresenter {

    /**
     * Receives every result; the activity passes itself as both context and view.
     */
    AccountCancellationView view;

    public AccountCancellationPresenter(Context context, AccountCancellationView view) {
        super(context);
        this.view = view;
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
     * 账号注销
     */
    public void accountClose(String code) {
        // params comes from BasePresenter and is rebuilt on each call, so the request carries only
        // the keys set here.
        params = new HashMap<>();
        params.put("phone", UserSession.getPhoneNumber());
        params.put("code", code);
        // context must be a BaseActivity or this cast throws; the activity that creates this
        // presenter passes itself.
        HttpApi.startPost((BaseActivity) context, ApiUrls.ACCOUNT_CLOSE, (Map) params, new DataWrapperCallback() {
            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                // Transport failures go to showErrorMsg rather than accountCloseFail; in the
                // activity both only toast the message.
                view.showErrorMsg(respondThrowable.getMessage());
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

            @Override
            public void success(DataWrapper dataWrapper) {
                // Only code 1 counts as success. For example, code 0 with message "x" calls
                // accountCloseFail("x"), and a null wrapper passes null as the message.
                if (dataWrapper == null || dataWrapper.getCode() != 1) {
                    view.accountCloseFail(dataWrapper == null ? null : dataWrapper.getMsg());
                } else {
                    view.accountCloseSuccess();
                }
            }
        });
    }

    /**
     * 发送注销短信接口
     */
    public void sendSms() {
        params = new HashMap<>();
        // accountClose later reads the phone number from UserSession again, so both requests carry
        // the same number while the session is unchanged.
        params.put("phone", UserSession.getPhoneNumber());

        HttpApi.startPost((BaseActivity) context, ApiUrls.SEND_SMS, (Map) params, new DataWrapperCallback() {
            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                view.showErrorMsg(respondThrowable.getMessage());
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

            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper == null || dataWrapper.getCode() != 1) {
                    view.sendSmsFail(dataWrapper == null ? null : dataWrapper.getMsg());
                } else {
                    view.sendSmsSuccess();
                }
            }
        });
    }
}
