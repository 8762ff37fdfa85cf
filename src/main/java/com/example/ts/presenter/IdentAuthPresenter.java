/*
 * Runs an identity check for a loan order. identAuth posts the account, the mobile number and the
 * live-image data, then reports the server's message or the failure to an IdentAuthView. Progress
 * is shown in onStart and hidden in onCompleteRequest and in failure. Only code 1 with a non-empty
 * re payload counts as success, and that payload is parsed as IdentAuthResult. The context must be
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
import com.calratec.base.utils.LogUtils2;
import com.calratec.foundation.http.HttpApi;

import bean.IdentAuthResult;
import view.IdentAuthView;

import java.util.HashMap;

/**
 * <Pre>
 * 联网核查
 * </Pre>
 *
 */
public class IdentAuthPresenter extends BasePresenter {
    /**
     * Target for the check's outcome; it is set once in the constructor.
     */
    IdentAuthView view;

    public IdentAuthPresenter(Context context, IdentAuthView identAuthView) {
        super(context);
        this.view = identAuthView;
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

    public void identAuth(String loanOrderNo, String acctNo, String mobileNo, String imgLivePackage, String imgLive) {
        params = new HashMap<>();
        params.put("imgLive", imgLive);
        params.put("loanOrderNo", loanOrderNo);
        params.put("acctNo", acctNo);
        params.put("mobileNo", mobileNo);
        params.put("imgLivePackage", imgLivePackage);
        // only the parameter names are logged, the values are personal data
        LogUtils2.i("identAuth", params.keySet().toString());
        HttpApi.startPostJson((BaseActivity) context, ApiUrls.IDENT_AUTH, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            // authSuccess receives only the message field of the parsed result.
                            IdentAuthResult authResult = JsonUtils2.json2Object(response.getRe(), IdentAuthResult.class);
                            view.authSuccess(authResult.getMessage());
                        } else {
                            // Covers a null response, a code other than 1, and code 1 with an
                            // empty payload. The message is null when no response came back.
                            view.authFail(response != null ? response.getMsg() : null);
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
