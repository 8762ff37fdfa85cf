/*
 * Fetches the current-term loan data for one financed order and publishes it as ApiResponseState
 * values. fetchCurrentTermLoanData sends the licence and order numbers through AccountApi and maps
 * the callback stages to loading, fail, success, message and complete states.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.AccountApi
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.BasePresenter2
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel
import com.calratec.foundation.bean.CurrentTermLoanBean

class CurrentTermLoanModel : BaseViewModel() {

    val currentTermLoanData: MutableLiveData<ApiResponseState<CurrentTermLoanBean>> by lazy {
        MutableLiveData<ApiResponseState<CurrentTermLoanBean>>()
    }

    fun fetchCurrentTermLoanData(licenseNo: String, finOrderNo: String) {
        val repository = AccountApi()
        val map = HashMap<String, Any>()
        // These two keys are the whole request; neither value is checked, so empty strings are
        // sent as they are.
        map["licenseNo"] = licenseNo
        map["finOrderNo"] = finOrderNo
        repository.fetchCurrentTermLoanData(map, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                currentTermLoanData.value = ApiResponseState(stateFail)
            }

            override fun onCompleteRequest() {
                currentTermLoanData.value = ApiResponseState(stateComplete)
            }

            override fun onStart() {
                currentTermLoanData.value = ApiResponseState(stateLoading)
            }

            override fun success(json: DataWrapper?) {
                if (BasePresenter2.isSuccess(json)) {
                    // Parses the wrapper's data into a single CurrentTermLoanBean, unlike the list
                    // parsing in ChooseCarModel.
                    val currentTermLoanBean = JsonUtils2.json2Object(json?.data, CurrentTermLoanBean::class.java)
                    currentTermLoanData.value = ApiResponseState(stateSuccess, currentTermLoanBean)
                } else {
                    // A response that isSuccess rejects still reaches observers, as a stateMessage
                    // carrying the text getApiFailMsg takes from the wrapper.
                    currentTermLoanData.value = ApiResponseState(stateMessage, getApiFailMsg(json))
                }
            }
        })
    }
}
