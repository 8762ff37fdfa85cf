/*
 * Handles three requests for a credit video authorisation, and sends every result to a
 * CreditAuthView. creditVideoAuth posts identity, file and liveness data as JSON, while
 * getContractList and submit each send an order number by GET. Progress is shown in onStart and
 * hidden on completion and on failure. The POST path needs code 1 and a non-empty re payload
 * before it parses anything, but both GET paths check only for code 1. Each call replaces the
 * inherited params map, and the context must be a BaseActivity for the cast.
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
import view.CreditAuthView;

import java.util.HashMap;

/**
 * <Pre>
 * 授权协议
 * </Pre>
 *
 */
public class CreditVideoPresenter extends BasePresenter {
    /**
     * Target for the results of all three requests; it is set once in the constructor.
     */
    CreditAuthView view;

    public CreditVideoPresenter(Context context, CreditAuthView view) {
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

    /**
     * All seven string arguments are sent as JSON fields under their own names, including
     * creditVideoAuthNo.
     */
    public void creditVideoAuth(String loanOrderNo, String ctfno, String ctfname,
                                String fileDataone, String fileDatatwo, String livenessData,
                                String creditVideoAuthNo) {
        params = new HashMap<>();
        params.put("creditVideoAuthNo", creditVideoAuthNo);
        params.put("loanOrderNo", loanOrderNo);
        params.put("ctfno", ctfno);
        params.put("ctfname", ctfname);
        params.put("fileDataone", fileDataone);
        params.put("fileDatatwo", fileDatatwo);
        params.put("livenessData", livenessData);

        HttpApi.startPostJson((BaseActivity) context, ApiUrls.CREDIT_VIDEO_AUTH, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            // re is parsed as RetResult, and only its retMsg reaches the view.
                            RetResult result =
                                    JsonUtils2.json2Object(response.getRe(), RetResult.class);
                            view.creditVideoAuthSuccess(result.getRetMsg());
                        } else {
                            view.creditVideoAuthFail(response == null ? null : response.getMsg());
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

    /**
     * Unlike creditVideoAuth, this request is a GET keyed by orderNo rather than loanOrderNo.
     */
    public void getContractList(String orderNo) {
        params = new HashMap<>();
        params.put("orderNo", orderNo);

        HttpApi.startGetJson((BaseActivity) context, ApiUrls.CREDIT_CONTRACT_LIST, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        if (response != null && response.getCode() == 1) {
                            // On code 1 the data field is handed over unparsed and without a null
                            // check, so the view receives whatever getData returns.
                            view.getContractListSuccess(response.getData());
                        } else {
                            view.getContractListFail(response == null ? null : response.getMsg());
                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        // The GET callbacks hide progress before showing the error and use the
                        // localized message, whereas creditVideoAuth shows getMessage first.
                        view.hideProgress();
                        view.showErrorMsg(throwable.getLocalizedMessage());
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

    public void submit(String orderNo) {
        params = new HashMap<>();
        params.put("orderNo", orderNo);

        HttpApi.startGetJson((BaseActivity) context, ApiUrls.CREDIT_SUBMIT, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Success carries no payload to the view; only the code decides it.
                        if (response != null && response.getCode() == 1) {
                            view.submitSuccess();
                        } else {
                            // A rejected submit has no fail callback of its own. The server
                            // message, or null when no response came back, goes to showErrorMsg.
                            view.showErrorMsg(response == null ? null : response.getMsg());
                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        view.hideProgress();
                        view.showErrorMsg(throwable.getLocalizedMessage());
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
