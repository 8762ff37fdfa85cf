/*
 * Registration reuses LoginPresenter.login with the REGISTER URL, so the view receives
 * loginActionSuccess or the same failure callbacks as a login.
 */
package com.calratec.user.presenter;

import android.content.Context;

import com.calratec.base.http.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import contract.RegisterView;

/**
 * 注册：手机号、短信验证码、邀请码（客户经理手机号，可空）、密码
 */
public class RegisterPresenter extends LoginPresenter {

    public RegisterPresenter(Context context, RegisterView view) {
        // Passing a RegisterView to LoginPresenter requires RegisterView to be a LoginView.
        super(context, view);
    }

    public void loginAction(String phone, String smsCode, String inviteCode, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("inviteCode", inviteCode);
        params.put("password", password);
        login(ApiUrls.REGISTER, params);
    }
}
