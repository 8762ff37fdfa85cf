/*
 * Fetches adviser data through AccountApi and reports each stage of the request into one lazily
 * created LiveData of ApiResponseState.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.BasePresenter2
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel
import com.calratec.foundation.bean.MyAdviserBean

import java.util.HashMap

import app.api.AccountApi

class MyAdviserModel : BaseViewModel() {
    private val myAdviserDataLazy: Lazy<MutableLiveData<ApiResponseState<MyAdviserBean>>> =
        lazy { MutableLiveData<ApiResponseState<MyAdviserBean>>() }

    val myAdviserData: MutableLiveData<ApiResponseState<MyAdviserBean>> get() = myAdviserDataLazy.value

    /**
     * The map is sent empty, and a new AccountApi is built on every call.
     */
    fun getMyAdviserData() {
        val remoteApi = AccountApi()
        val params = HashMap<String, Any>()
        remoteApi.fetchMyAdviserData(params, object : DataWrapperCallback{
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                // The failure state uses stateFail and carries the exception for observers to
                // inspect.
                myAdviserData.setValue(ApiResponseState(stateFail,e))
            }

            override fun onCompleteRequest() {
                myAdviserData.setValue(ApiResponseState(stateComplete))
            }

            override fun onStart() {
                myAdviserData.setValue(ApiResponseState(stateLoading))
            }

            override fun success(json: DataWrapper?) {
                // A response that isSuccess accepts is parsed into MyAdviserBean. Otherwise the
                // server's msg is published as stateMessage, so each success callback posts
                // exactly one state.
                if (BasePresenter2.isSuccess(json)) {
                    val myAdviserBean = JsonUtils2.json2Object(json?.data, MyAdviserBean::class.java)
                    myAdviserData.setValue(ApiResponseState(stateSuccess, myAdviserBean))
                }else{
                    myAdviserData.setValue(ApiResponseState(stateMessage, json?.msg))
                }
            }

        })
    }
}
