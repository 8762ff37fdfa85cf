/*
 * Performs the login request and turns its outcome into DataCallback calls. doLogin sends account
 * and password as a JSON body through the login-specific Retrofit instance. The callback gets
 * either the LoginResult or a message string. The presenter passed in is stored but not used by
 * the code here.
 */
package com.ellezo.remotesign.login.model;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.result.LoginResult;
import com.ellezo.remotesign.common.callback.DataCallback;
import com.ellezo.remotesign.login.presenter.ILoginPresenter;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel {

    private ILoginPresenter mLoginPresenter;

    public LoginModel(ILoginPresenter mLoginPresenter) {
        this.mLoginPresenter = mLoginPresenter;
    }

    public void doLogin(String account, String password, final DataCallback callback) {
        JSONObject params = new JSONObject();
        params.put("account", account);
        params.put("password", password);
        RetrofitHelper.getInstance().createLoginRetrofit(RequestService.class).doLogin(params).enqueue(new
                Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                LoginResult result = response.body();
                // Success needs an HTTP 2xx status, a parsed body, and a body code of exactly "0".
                // Any other code passes the server's msg through.
                if (response.isSuccessful() && result!= null && "0".equals(result.getCode())){
                    callback.onSuccess(result);
                } else {
                    // Retrofit leaves body() null for non-2xx responses, so those fall back to the
                    // default network message.
                    callback.onFailure(result!= null ? result.getMsg() : "登陆失败，请检查网络后重试");
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Timeouts get their own message; every other transport failure gets the generic
                // one.
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("登陆超时，请稍后再试");
                } else {
                    callback.onFailure("登陆失败，请检查网络后重试");
                }
            }
        });
    }

}
