/*
 * Runs the recharge and withdraw account requests and gives their outcomes to observers through
 * two LiveData fields, one for each request. Each fetch method passes the caller's map to
 * AccountApi and keeps the returned disposable in the inherited disposables collection. Both
 * callback paths of a request write to the same LiveData, so observers get success and every other
 * reported state on one stream.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.AccountApi
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel

class TransferAccountViewModel: BaseViewModel() {

    private val repository = AccountApi()

    /**
     * Created on first access. It carries both the success wrapper and any state reported through
     * apiCallStates.
     */
    val icbcRecharge: MutableLiveData<ApiResponseState<DataWrapper>> by lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    val icbcWithdraw: MutableLiveData<ApiResponseState<DataWrapper>> by lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun fetchICBCRecharge(requestMap: HashMap<String, Any>) {
        val mDisposable = repository.icbcRecharge(requestMap, object : ApiCallback {
            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                wrapper?.let {
                    // On success, a null wrapper posts nothing, so observers get no update for
                    // that call.
                    icbcRecharge.value = ApiResponseState(stateSuccess, it)
                }
            }

            override fun apiCallStates(state: ApiResponseState<*>?) {
                // Any reported state is cast and forwarded as is, so observers of this field must
                // handle every kind of state the callback delivers.
                icbcRecharge.value = state as ApiResponseState<DataWrapper>
            }

        })
        // Keeping the disposable here ties the request to this view model's lifetime rather than
        // to the caller's.
        disposables.add(mDisposable)
    }

    fun fetchICBCWithdraw(requestMap: HashMap<String, Any>) {
        val mDisposable = repository.icbcWithdraw(requestMap, object : ApiCallback {
            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                wrapper?.let {
                    icbcWithdraw.value = ApiResponseState(stateSuccess, it)
                }
            }

            override fun apiCallStates(state: ApiResponseState<*>?) {
                icbcWithdraw.value = state as ApiResponseState<DataWrapper>
            }

        })
        disposables.add(mDisposable)
    }

}
