/*
 * Base class for the login, register and reset presenters. It holds the host activity and view and
 * sends the SMS-code request. It also offers post, which sorts each response into ok, refused or
 * failed consumers while driving the shared progress indicator. Subclasses keep their own typed
 * view reference because this one is private.
 */
package com.calratec.user.presenter;

import android.content.Context;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.foundation.http.HttpApi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import contract.SmsCodeView;

/**
 * 登录、注册、找回密码共用：短信验证码与请求回调
 */
abstract class SmsCodePresenter {

    /** 服务器要求先输入图片验证码 */
    static final int CODE_NEED_PICTURE_VERIFY = 2;

    protected final BaseActivity activity;
    /**
     * Used here only for progress and for the SMS-code callbacks.
     */
    private final SmsCodeView view;

    SmsCodePresenter(Context context, SmsCodeView view) {
        this.activity = (BaseActivity) context;
        this.view = view;
    }

    /**
     * 获取短信验证码；图片验证码显示时带上输入的字符和图片对应的 captcha
     */
    public void getSMSCode(String pictureCode, String phone, String captcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("picCode", pictureCode);
        params.put("captcha", captcha);
        // A request failure calls sendSMSCodFail and does not pass on the exception message.
        post(ApiUrls.SMS_CODE, params, data -> view.sendSMSCodeSuccess(), data -> {
            // Code 2 first opens the picture check and then still shows the server message. Other
            // codes that are not 1 show only the message.
            if (data.getCode() == CODE_NEED_PICTURE_VERIFY) {
                view.showPictureVerify();
            }
            view.showErrorMsg(data.getMsg());
        }, error -> view.sendSMSCodFail());
    }

    /** code 1 → ok，其余 → refused，请求失败 → failed */
    protected void post(String url, Map<String, Object> params, Consumer<DataWrapper> ok, Consumer<DataWrapper> refused,
                        Consumer<String> failed) {
        HttpApi.startPost(activity, url, params, new DataWrapperCallback() {
            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper.getCode() == 1) {
                    ok.accept(dataWrapper);
                } else {
                    refused.accept(dataWrapper);
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                // Progress is hidden before the failed consumer runs, so anything that consumer
                // shows appears with the spinner already gone.
                view.hideProgress();
                failed.accept(throwable.getMessage());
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
}
