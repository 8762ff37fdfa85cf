/*
 * Drives three steps of applying for a card through AccountApi: submitting the application,
 * verifying an SMS code and requesting the code again. Each fetch method hands the caller's
 * request map to the repository and turns its callback into ApiResponseState values on that
 * method's own MutableLiveData, which a screen observes. States reported through apiCallStates are
 * posted unchanged, and a non-null success wrapper is posted with stateSuccess. The calls share
 * only the repository and the inherited disposables, so the screen decides their order.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.AccountApi
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel

class ApplyIcbcViewModel:BaseViewModel(){
    /**
     * One repository instance serves all three requests for the life of this ViewModel.
     */
    private val repository = AccountApi()
    /**
     * Created on first access, so observers and the fetch methods share one instance.
     */
    val applyIcbcCard:MutableLiveData<ApiResponseState<DataWrapper>> by lazy { MutableLiveData<ApiResponseState<DataWrapper>>()}
    val verifyVCode:MutableLiveData<ApiResponseState<DataWrapper>> by lazy { MutableLiveData<ApiResponseState<DataWrapper>>()}
    val resendVCode:MutableLiveData<ApiResponseState<DataWrapper>> by lazy { MutableLiveData<ApiResponseState<DataWrapper>>()}

    override fun onCleared() {
        super.onCleared()
    }
    fun fetchApplyIcbcCard(requestMap:HashMap<String,Any>){
        val disposable = repository.applyIcbcCard(requestMap, object : ApiCallback{
            // A null wrapper posts nothing, leaving the previous state in place.
            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                if(wrapper!=null)
                    // Assigning value must happen on the main thread, so this callback is expected
                    // to run there.
                    applyIcbcCard.value = ApiResponseState(stateSuccess,wrapper)
            }

            override fun apiCallStates(state: ApiResponseState<*>?) {
                // Because of erasure the cast checks only the class, not the type argument.
                applyIcbcCard.value = state as ApiResponseState<DataWrapper>
            }
        })
        disposables.add(disposable)
    }

    fun fetchVerifyVCode(requestMap:HashMap<String,Any>){
        val disposable = repository.verifyVCode(requestMap, object : ApiCallback {
            override fun apiCallStateSuccess(wrapper: DataWrapper?) {
                if(wrapper!=null)
                    verifyVCode.value = ApiResponseState(stateSuccess,wrapper)
            }
            override fun apiCallStates(state: ApiResponseState<*>?) {
                verifyVCode.value = state as ApiResponseState<DataWrapper>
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
