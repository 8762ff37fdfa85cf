/*
 * Fetches bank-card info through AccountApi and publishes each request state to a single LiveData
 * that observers read through getIcbcBankInfo. The request's subscription is added to the base
 * class's disposables.
 */
package com.calratec.user.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.base.viewmodel.BaseViewModel;
import com.calratec.foundation.bean.ApplyIcbcResult;

import app.api.AccountApi;

/**
 * 工行卡信息
 */
public class ICBCCardViewModel extends BaseViewModel {
    private final AccountApi remoteApi = new AccountApi();
    private final MutableLiveData<ApiResponseState<ApplyIcbcResult>> icbcBankInfo = new MutableLiveData<>();

    /**
     * Exposed as read-only LiveData so that only this class can set values.
     */
    public LiveData<ApiResponseState<ApplyIcbcResult>> getIcbcBankInfo() {
        return icbcBankInfo;
    }

    @SuppressWarnings("unchecked")
    public void fetchICBCBankInfo() {
        disposables.add(remoteApi.icbcBankInfo(new ApiCallback() {
            @Override
            public void apiCallStates(ApiResponseState state) {
                // Each state the callback reports is published as it arrives. The raw type here is
                // why unchecked warnings are suppressed.
                icbcBankInfo.setValue(state);
            }

            @Override
            public void apiCallStateSuccess(DataWrapper dataWrapper) {
                // On success the data string is parsed into ApplyIcbcResult and published with
                // STATE_SUCCESS. Because setValue is used, these callbacks must arrive on the main
                // thread.
                icbcBankInfo.setValue(new ApiResponseState<>(STATE_SUCCESS, JsonUtils2.json2Object(dataWrapper.getData(), ApplyIcbcResult.class)));
            }
        }));
    }
}
