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
        params["OriginalUuid"] = UserSession.getUserToken()
        params["cityCode"] = HttpRequestUtil.getCityCode()
        remoteApi.fetchMyConsultList(params, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                myConsultData.setValue(ApiResponseState(3))
            }

            override fun onCompleteRequest() {
                myConsultData.setValue(ApiResponseState(4))
            }

            override fun onStart() {
                myConsultData.setValue(ApiResponseState(1))
            }

            override fun success(json: DataWrapper?) {
                if (BasePresenter2.isSuccess(json)) {
                    val customerCenterBean = JsonUtils2.json2Object(json?.data, MyConsultBean::class.java)
                    myConsultData.setValue(ApiResponseState(2, customerCenterBean))

                } else {
                    myConsultData.setValue(ApiResponseState(5, json?.msg))
                }
            }

        })

    }
}
