/*
 * Fetches the consult list with the session token and the city code through AccountApi. It
 * publishes loading, complete, parsed result, server message and failure states into one lazily
 * created LiveData.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calratec.base.beans.HttpRequestUtil
import com.calratec.base.http.DataWrapper
import com.calratec.base.http.DataWrapperCallback
import com.calratec.base.http.HttpExceptionHandler
import com.calratec.base.presenter.BasePresenter2
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel
import com.calratec.foundation.bean.MyConsultBean
import com.calratec.foundation.util.UserSession

import java.util.HashMap

import app.api.AccountApi

class MyConsultModel : BaseViewModel() {

    private val myConsultDataLazy: Lazy<MutableLiveData<ApiResponseState<MyConsultBean>>> =
        lazy { MutableLiveData<ApiResponseState<MyConsultBean>>() }

    val myConsultData: MutableLiveData<ApiResponseState<MyConsultBean>> get() = myConsultDataLazy.value

    fun getMyConsultList() {
        val remoteApi = AccountApi()
        val params = HashMap<String, Any>()
        // The session token is sent under the key OriginalUuid, and the city code comes from
        // HttpRequestUtil. Both are read at call time, so each call uses the current values.
        params["OriginalUuid"] = UserSession.getUserToken()
        params["cityCode"] = HttpRequestUtil.getCityCode()
        remoteApi.fetchMyConsultList(params, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                // The failure state carries no exception, so observers cannot read the error from
                // it.
                myConsultData.setValue(ApiResponseState(stateFail))
            }

            override fun onCompleteRequest() {
                myConsultData.setValue(ApiResponseState(stateComplete))
            }

            override fun onStart() {
                myConsultData.setValue(ApiResponseState(stateLoading))
            }

            override fun success(json: DataWrapper?) {
                // Accepted responses are parsed into MyConsultBean, and rejected ones publish the
                // server's msg as stateMessage instead.
                if (BasePresenter2.isSuccess(json)) {
                    val customerCenterBean = JsonUtils2.json2Object(json?.data, MyConsultBean::class.java)
                    myConsultData.setValue(ApiResponseState(stateSuccess, customerCenterBean))

                } else {
                    myConsultData.setValue(ApiResponseState(stateMessage, json?.msg))
                }
            }

        })

    }
}
