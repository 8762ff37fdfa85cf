/*
 * Fetches a loan order's contracts in two steps. getContractList returns the template list, and
 * getContractDetail, given a template id, returns that contract's file path. Each request posts
 * JSON through HttpApi, parses the re payload on code 1, and passes either the result or the
 * server message to a ContractSignView. Progress is shown in onStart and hidden on completion and
 * on failure. The constructor's context must be a BaseActivity for the cast.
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

import bean.ContractDetail;
import bean.ContractList;
import view.ContractSignView;

import java.util.HashMap;

/**
 * <Pre>
 * 合同操作
 * </Pre>
 *
 */
public class ContractPresenter extends BasePresenter {
    /**
     * Target for every list and detail result; it is set once in the constructor.
     */
    ContractSignView view;

    public ContractPresenter(Context context, ContractSignView contractSignView) {
        super(context);
        this.view = contractSignView;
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

    public void getContractList(String loanOrderNo) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);
        HttpApi.startPostJson((BaseActivity) context, ApiUrls.CONTRACT_LIST, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // The payload is parsed only when the code is 1 and re is non-empty.
                        // Otherwise the fail callback gets the server message, or null when no
                        // response came back.
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            ContractList contractList = JsonUtils2.json2Object(response.getRe(), ContractList.class);
                            // Only the templates list from the parsed ContractList reaches the
                            // view.
                            view.getContractListSuccess(contractList.getTemplates());
                        } else {
                            view.getContractListFail(response != null ? response.getMsg() : null);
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

    /**
     * Takes a template id, such as one from getContractList's result, together with the loan order
     * number, and sends both.
     */
    public void getContractDetail(String loanOrderNo, String templateId) {
        params = new HashMap<>();
        params.put("loanOrderNo", loanOrderNo);
        params.put("templateId", templateId);
        HttpApi.startPostJson((BaseActivity) context, ApiUrls.CONTRACT_DETAIL, params,
                new ResponseCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // Uses the same rule as the list request: code 1 and a non-empty re
                        // payload, or the fail path.
                        if (response != null && response.getCode() == 1
                                && !TextUtils.isEmpty(response.getRe())) {
                            ContractDetail contractDetail = JsonUtils2.json2Object(response.getRe(), ContractDetail.class);
                            // Only the contract file path is passed on, not the whole parsed
                            // ContractDetail.
                            view.getContractDetailSuccess(contractDetail.getContractFilePath());
                        } else {
                            view.getContractDetailFail(response != null ? response.getMsg() : null);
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
