/*
 * Loads pages of the message list and marks messages as read, each through its own AccountApi call
 * and its own lazily created LiveData. getMsgList feeds msgCenterData with loading, complete,
 * parsed page, server message or failure states. markReadStatus feeds msgReadStatusData. Both
 * methods build a new AccountApi on every call.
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
import com.calratec.foundation.bean.MessageCenterBean
import com.calratec.foundation.util.UserSession

import java.util.HashMap

import app.api.AccountApi

class MsgCenterModel : BaseViewModel() {

    private val msgCenterDataLazy: Lazy<MutableLiveData<ApiResponseState<MessageCenterBean>>> =
        lazy { MutableLiveData<ApiResponseState<MessageCenterBean>>() }

    val msgCenterData: MutableLiveData<ApiResponseState<MessageCenterBean>> get() = msgCenterDataLazy.value

    /**
     * Each page is fixed at 10 items, and the user is identified by the session's phone number.
     * The caller owns pageNumber and must raise it to reach later pages.
     */
    fun getMsgList(pageNumber: Int) {
        val remoteApi = AccountApi()
        val params = HashMap<String, Any>()
        params["pageNumber"] = pageNumber
        params["userId"] = UserSession.getPhoneNumber()
        params["pageSize"] = 10
        params["phoneType"] = 1
        remoteApi.fetchMsgCenterList(params, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                msgCenterData.setValue(ApiResponseState(stateFailure, e))
            }

            override fun onCompleteRequest() {
                // Only the first page emits loading and complete. With pageNumber 2, observers see
                // only the success, message or failure state.
                if (pageNumber == 1) {
                    msgCenterData.setValue(ApiResponseState(stateComplete))
                }
            }

            override fun onStart() {
                if (pageNumber == 1) {
                    msgCenterData.setValue(ApiResponseState(stateLoading))
                }
            }

            override fun success(json: DataWrapper?) {
                // A response that BasePresenter2.isSuccess rejects still reaches observers, as
                // stateMessage carrying the server's msg text.
                if (BasePresenter2.isSuccess(json)) {
                    val customerCenterBean = JsonUtils2.json2Object(json?.data, MessageCenterBean::class.java)
                    msgCenterData.setValue(ApiResponseState(stateSuccess, customerCenterBean))

                } else {
                    msgCenterData.setValue(ApiResponseState(stateMessage, json?.msg))
                }
            }
        })
    }

    private val msgReadStatusDataLazy: Lazy<MutableLiveData<ApiResponseState<Any>>> =
        lazy { MutableLiveData<ApiResponseState<Any>>() }

    val msgReadStatusData: MutableLiveData<ApiResponseState<Any>> get() = msgReadStatusDataLazy.value

    /**
     * 标记 消息已读
     */
    fun markReadStatus(msgIds: String, readStatus: Int, userId: String) {
        val remoteApi = AccountApi()
        val params = HashMap<String, Any>()
        params["msgIds"] = msgIds
        params["userId"] = userId
        remoteApi.markMsgStatus(params, object : DataWrapperCallback {
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                // Unlike the failure in getMsgList, this failure state carries no exception.
                msgReadStatusData.setValue(ApiResponseState(stateFailure))
            }

            override fun onCompleteRequest() {
                msgReadStatusData.setValue(ApiResponseState(stateComplete))
            }

            override fun onStart() {
                msgReadStatusData.setValue(ApiResponseState(stateLoading))
            }

            override fun success(json: DataWrapper?) {
                // A response that isSuccess rejects posts nothing, so observers get only the
                // loading and complete states.
                if (BasePresenter2.isSuccess(json)) {
                    msgReadStatusData.setValue(ApiResponseState(stateSuccess, readStatus))
                }
            }
        })
    }
}
