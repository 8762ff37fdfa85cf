/*
 * Submits a transaction password for a loan order in a single request. next posts the password,
 * its confirmation, the certificate fields, two file data strings and the liveness data. It then
 * reports either the server's retMsg or the failure message to a TranPasswordView. Progress is
 * shown in onStart and hidden on completion and on failure. The context must be a BaseActivity for
 * the cast.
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
import view.TranPasswordView;

import java.util.HashMap;

/**
 * <Pre>
 * 提交交易密码
 * </Pre>
 *
 */
public class TranPasswordPresenter extends BasePresenter {
    /**
     * Target for the submit outcome; it is set once in the constructor.
     */
    TranPasswordView view;

    public TranPasswordPresenter(Context context, TranPasswordView tranPasswordView) {
        super(context);
        this.view = tranPasswordView;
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

    public void next(String loanOrderNo, String tranPassword, String confirmPassword,
                     String ctfno, String ctfname, String fileDataone, String fileDatatwo,
                     String livenessData) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);
        params.put("tranPassword", tranPassword);
        // The password and its confirmation are both sent as given, and no comparison between them
        // is made here.
        params.put("confirmPassword", confirmPassword);
        params.put("ctfno", ctfno);
        params.put("ctfname", ctfname);
        params.put("fileDataone", fileDataone);
        params.put("fileDatatwo", fileDatatwo);
        params.put("livenessData", livenessData);

        HttpApi.startPostJson((BaseActivity) context, ApiUrls.TRAN_PASSWORD_SUBMIT, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Success requires code 1 and a non-empty re payload, which is parsed as
                        // RetResult. Every other case, including a null response, reaches
                        // submitFail with the server message or with null.
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            RetResult result =
                                    JsonUtils2.json2Object(response.getRe(), RetResult.class);
                            view.submitSuccess(result.getRetMsg());
                        } else {
                            view.submitFail(response != null ? response.getMsg() : null);
                        }
                    }

                    @Override
                    public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                        // Progress is hidden after the error is shown, and onCompleteRequest hides
                        // it again.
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
