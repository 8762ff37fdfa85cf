/*
 * Builds login requests and routes their outcome to LoginView through the shared post helper
 * inherited from SmsCodePresenter. RegisterPresenter reuses login with another URL and other
 * fields. The class also requests an encrypted form of a phone number.
 */
package com.calratec.user.presenter;

import android.content.Context;

import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.foundation.bean.User;

import java.util.HashMap;
import java.util.Map;

import contract.LoginView;

/**
 * 登录：短信验证码登录或密码登录（未填的一项为空）
 */
public class LoginPresenter extends SmsCodePresenter {

    /**
     * Kept with its own type so LoginView callbacks can be called. It is the same object that was
     * passed to the superclass.
     */
    protected final LoginView view;

    public LoginPresenter(Context context, LoginView view) {
        super(context, view);
        this.view = view;
    }

    public void loginAction(String phone, String smsCode, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("password", password);
        login(ApiUrls.LOGIN, params);
    }

    /** 登录或注册成功都返回 User */
    protected void login(String url, Map<String, Object> params) {
        post(url, params, data -> view.loginActionSuccess(JsonUtils2.json2Object(data.getData(), User.class)),
                this::refused, view::loginActionFail);
    }

    /**
     * A refusal is reported twice: first as a plain message, then again with the server code and
     * false as the last argument.
     */
    private void refused(DataWrapper data) {
        view.loginActionFail(data.getMsg());
        view.loginActionFailCode(data.getMsg(), data.getCode(), false);
    }

    public void encryptMobile(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        post(ApiUrls.ENCRYPT_MOBILE, params, data -> view.encryptMobileSuccess(data.getData()),
                data -> view.encryptMobileFail(data.getMsg()), view::encryptMobileFail);
    }
}
