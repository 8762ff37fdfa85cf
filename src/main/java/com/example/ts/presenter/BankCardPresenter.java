/*
 * Sends two bank-card requests for a loan order and reports each outcome to a BankCardView.
 * getSMSCode asks the server for an SMS code, and submit sends the code, password and account
 * number. Both requests follow the same callback pattern: onStart shows progress,
 * onCompleteRequest and failure hide it, and success checks for response code 1. Each call
 * replaces the params map inherited from BasePresenter, so every request is built from a fresh
 * map. The context given to the constructor must be a BaseActivity, because both requests cast it.
 */
package com.example.ts.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.foundation.http.HttpApi;

import bean.RetResult;
import view.BankCardView;

import java.util.HashMap;

/**
 * <Pre>
 * 银行卡协议
 * </Pre>
 *
 */
public class BankCardPresenter extends BasePresenter {
    /**
     * Receives every result. It is set once in the constructor and used by the callbacks after
     * each request returns.
     */
    BankCardView view;

    public BankCardPresenter(Context context, BankCardView view) {
        super(context);
        this.view = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    public void getSMSCode(String loanOrderNo) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);

        HttpApi.startPostJson((BaseActivity) context, ApiUrls.BANK_CARD_SMS_CODE, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Only code 1 counts as sent. Any other code, or a null response, takes
                        // the fail path with the server message, or with null when no response
                        // came back.
                        if (response != null && response.getCode() == 1) {
                            view.sendSMSCodeSuccess();
                        } else {
                            view.sendSMSCodFail(response != null ? response.getMsg() : null);
                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        // Progress is hidden here, and onCompleteRequest hides it again.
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
    public void submit(String loanOrderNo, String checkCode, String password,
                       String bankAcctNo) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);
        params.put("checkCode", checkCode);
        params.put("password", password);
        params.put("bankAcctNo", bankAcctNo);

        HttpApi.startPostJson((BaseActivity) context, ApiUrls.BANK_CARD_SUBMIT, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Success also needs a non-empty re payload, because that payload is
                        // parsed as RetResult JSON and its retMsg is passed to the view. Code 1
                        // with an empty payload is treated as a failure.
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            RetResult result =
                                    JsonUtils2.json2Object(response.getRe(), RetResult.class);
                            view.submitSuccess(result.getRetMsg());
                        } else {
                            // Covers a null response, a code other than 1, and an empty payload.
                            view.submitFail(response != null ? response.getMsg() : null);
                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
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
}
