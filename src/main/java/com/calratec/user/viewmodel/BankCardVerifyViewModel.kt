/*
 * Backs a bank-card binding screen with three AccountApi calls: adding a card, the SMS step of
 * adding it, and resending the verification code. Each public method passes the caller's map to
 * the repository and mirrors the callback onto a matching MutableLiveData of ApiResponseState. A
 * non-null success wrapper is posted as stateSuccess, and any state passed to apiCallStates is
 * posted unchanged. The calls share nothing but the repository and the inherited disposables, so
 * the screen decides their order.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.AccountApi
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel

class BankCardVerifyViewModel: BaseViewModel() {

    private val repository= AccountApi()

    /**
     * Created lazily; it shares its name with the method addIcbcBankCard, which Kotlin allows
     * because one is a property and the other a function.
     */
    val addIcbcBankCard: MutableLiveData<ApiResponseState<DataWrapper>> by lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    val addIcbcBankCardSms: MutableLiveData<ApiResponseState<DataWrapper>> by lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    val resendVCode: MutableLiveData<ApiResponseState<DataWrapper>> by lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    override fun onCleared() {
        // Only defers to the base class; nothing extra is released here.
        super.onCleared()
    }

    fun addIcbcBankCard(requestMap:HashMap<String, Any>) {
        val disposable = repository.addIcbcBankCard(requestMap, object : ApiCallback {
            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                // When the wrapper is null nothing is posted and observers keep the last state.
                if(wrapper!=null){
                    addIcbcBankCard.value = ApiResponseState(stateSuccess,wrapper)
                }
            }
            override fun apiCallStates(state: ApiResponseState<*>?) {
                addIcbcBankCard.value = state as ApiResponseState<DataWrapper>
            }
        })
        // The handle from the repository goes into the inherited disposables instead of being kept
        // per call.
        disposables.add(disposable)
    }

    fun addIcbcBankCardSms(requestMap:HashMap<String, Any>){
        val disposable = repository.addIcbcBankCardSms(requestMap, object : ApiCallback {
            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                if(wrapper!=null){
                    addIcbcBankCardSms.value = ApiResponseState(stateSuccess,wrapper)
                }
            }
            override fun apiCallStates(state: ApiResponseState<*>?) {
                addIcbcBankCardSms.value = state as ApiResponseState<DataWrapper>
            }
        })
        disposables.add(disposable)
    }

    fun fetchResendVCode(requestMap:HashMap<String,Any>){
        val disposable = repository.sendVCodeAgain(requestMap, object : ApiCallback {
            override fun apiCallStates(state: ApiResponseState<*>?) {
                resendVCode.value = state as ApiResponseState<DataWrapper>
            }

            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                if(wrapper!=null)
                    resendVCode.value = ApiResponseState(stateSuccess,wrapper)
            }
        })
        disposables.add(disposable)
    }
}
