/*
 * Posts the phone, SMS code and new password to the reset URL. On success the response data is
 * ignored and a fixed message is shown.
 */
package com.calratec.user.presenter;

import android.content.Context;

import com.calratec.base.http.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import contract.RetrievePasswordView;

/**
 * 找回密码：短信验证码通过后设置新密码
 */
public class ResetPasswordPresenter extends SmsCodePresenter {

    private final RetrievePasswordView view;

    public ResetPasswordPresenter(Context context, RetrievePasswordView view) {
        super(context, view);
        this.view = view;
    }

    public void retrievePassword(String phone, String smsCode, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("password", password);
        // A server refusal and a request failure both end in retrievePasswordFail, carrying either
        // the server message or the exception message.
        post(ApiUrls.RESET_PASSWORD, params, data -> view.retrievePasswordSuccess("密码重置成功"),
                data -> view.retrievePasswordFail(data.getMsg()), view::retrievePasswordFail);
    }
}
