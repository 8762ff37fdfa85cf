/*
 * Changes the mobile number bound to a card in two requests. getSMSCode asks the server to send a
 * code for a loan order and mobile number, and submit posts the account, the mobile number and
 * msgToken. Outcomes go to a MobileBindView, and progress is shown in onStart and hidden on
 * completion and on failure. Each call rebuilds the inherited params map, and the context must be
 * a BaseActivity for the cast.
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

import bean.SmsCodeResult;
import bean.SubmitResult;
import view.MobileBindView;

import java.util.HashMap;

/**
 * <Pre>
 * 修改卡内预留手机号
 * </Pre>
 *
 */
public class MobileBindPresenter extends BasePresenter {
    /**
     * Target for the code and submit results; it is set once in the constructor.
     */
    MobileBindView view;

    public MobileBindPresenter(Context context,  MobileBindView view) {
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

    public void getSMSCode(String loanOrderNo, String mobileNo) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);
        params.put("mobileNo", mobileNo);

        HttpApi.startPostJson((BaseActivity) context, ApiUrls.MOBILE_BIND_SMS_CODE, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Code 1 alone decides success here. sendSMSCodeSuccess takes no
                        // arguments, so nothing from the payload reaches the view.
                        if (response != null && response.getCode() == 1) {
                            SmsCodeResult smsResult =
                                    JsonUtils2.json2Object(response.getRe(),
                                            SmsCodeResult.class);
                            view.sendSMSCodeSuccess();
                        } else {
                            // A null response or any code other than 1 ends up here, with the
                            // server message or null.
                            view.sendSMSCodFail(response != null ? response.getMsg() : null);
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

    public void submit(String loanOrderNo, String acctNo, String mobileNo,
                       String msgToken) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);
        params.put("mobileNo", mobileNo);
        params.put("acctNo", acctNo);
        // All four fields go to the server in one JSON body.
        params.put("msgToken", msgToken);

        HttpApi.startPostJson((BaseActivity) context, ApiUrls.MOBILE_BIND_SUBMIT, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Unlike getSMSCode, success here also needs a non-empty re payload,
                        // because that payload is parsed as SubmitResult and its message is passed
                        // to the view.
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            SubmitResult submitResult =
                                    JsonUtils2.json2Object(response.getRe(), SubmitResult.class);
                            view.submitSuccess(submitResult.getMessage());
                        } else {
                            // Covers a null response, a code other than 1, and code 1 with an
                            // empty payload.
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
