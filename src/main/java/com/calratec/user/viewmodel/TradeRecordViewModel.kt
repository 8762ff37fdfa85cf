/*
 * Requests the trade record list with a map built by the caller through AccountApi. It publishes
 * the raw DataWrapper, or the callback's other states, into one lazily created LiveData.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel

import java.util.HashMap

import app.api.AccountApi

/**
 * 交易记录
 */
class TradeRecordViewModel : BaseViewModel() {
    private val remoteApi = AccountApi()

    private val tradeRecordDataLazy: Lazy<MutableLiveData<ApiResponseState<DataWrapper>>> = lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    /**
     * requestMap is passed on unchanged, so the caller must set every key.
     */
    fun fetchTradeRecordList(requestMap: HashMap<String, Any>){
        val tradeRecordList = remoteApi.getTradeRecordList(requestMap, object : ApiCallback {
            override fun apiCallStateSuccess(dataWrapper: DataWrapper?) {
                // A null wrapper on success publishes nothing.
                dataWrapper?.let {
                    tradeRecordData.setValue(ApiResponseState(stateSuccess, it))
                }
            }

            override fun apiCallStates(state: ApiResponseState<*>?) {
                // Other states are forwarded as received and cast to the LiveData's type without a
                // check.
                tradeRecordData.setValue(state as ApiResponseState<DataWrapper>)
            }
        })
        // The value returned by the call is kept in the base class's disposables.
        disposables.add(tradeRecordList)
    }

    val tradeRecordData: MutableLiveData<ApiResponseState<DataWrapper>>
        get() = tradeRecordDataLazy.value
}
