/*
 * Backs a liveness check screen with two independent requests, each publishing its outcome into
 * its own lazily created LiveData. fetchLivenessResult uploads the image files, together with
 * identity fields taken from a LivenessEntity, through InterviewRepository and parses the returned
 * JSON into a LivenessVerifyResult. fetchRecordInfoResult sends an ApplyIcbcRequestParams object
 * through AccountApi. In both, every state other than success is passed straight through to
 * observers.
 */
package com.calratec.user.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.utils.MapUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel
import com.calratec.foundation.bean.ApplyIcbcRequestParams
import com.calratec.foundation.bean.LivenessEntity
import com.calratec.foundation.bean.LivenessVerifyResult
import com.calratec.foundation.repository.InterviewRepository

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import app.api.AccountApi

class LivenessVerificationViewModel : BaseViewModel() {

    private val livenessRepository = InterviewRepository()

    private val remoteApi = AccountApi()

    /**
     * Created only on the first read of livenessVerify, so every later read and every callback
     * shares this one instance.
     */
    private val livenessVerifyLazy: Lazy<MutableLiveData<ApiResponseState<LivenessVerifyResult>>> = lazy {
        MutableLiveData<ApiResponseState<LivenessVerifyResult>>()
    }

    private val recordCustomerInfoLazy: Lazy<MutableLiveData<ApiResponseState<DataWrapper>>> = lazy {
        MutableLiveData<ApiResponseState<DataWrapper>>()
    }

    /**
     * The delta string and the images are sent with the entity's leaseCode, viewIdCard and name,
     * and type is always sent as "2".
     */
    fun fetchLivenessResult(info: LivenessEntity, delta: String, imageList: ArrayList<File>) {
        val params = HashMap<String, Any>()
        params["delta"] = delta
        params["leaseCode"] = info.leaseCode
        params["type"] = "2"
        params["viewIdCard"] = info.viewIdCard
        params["name"] = info.name
        val disposable = livenessRepository.uploadLivenessData(params, imageList, object : ApiCallback {
            override fun apiCallStateSuccess(dataWrapper: DataWrapper?) {
                // A null DataWrapper on success posts nothing, so observers see no success state
                // for that call.
                dataWrapper?.let {
                    // Only the wrapper's data field is parsed, and the parsed value is published
                    // as it comes back.
                    val result = JsonUtils2.json2Object(it.data, LivenessVerifyResult::class.java)
                    livenessVerify.setValue(ApiResponseState(stateSuccess, result))
                }
            }

            override fun apiCallStates(state: ApiResponseState<*>?) {
                // Every other state is forwarded unchanged and cast to the LiveData's element type
                // without a check.
                livenessVerify.setValue(state as ApiResponseState<LivenessVerifyResult>)
            }
        })
        // The upload's disposable is stored in the disposables of BaseViewModel next to the view
        // model's other subscriptions.
        disposables.add(disposable)
    }

    fun fetchRecordInfoResult(params: ApplyIcbcRequestParams) {
        // The request object is flattened into a map before it is sent, and on success the whole
        // DataWrapper is published rather than a parsed bean.
        val paramsMap = MapUtils.object2Map(params)
        remoteApi.recordCustomerInfo(paramsMap, object : ApiCallback{
            override fun apiCallStateSuccess(dataWrapper: DataWrapper?) {
                dataWrapper?.let {
                    recordCustomerInfo.setValue(ApiResponseState(stateSuccess, it))
                }
            }

            override fun apiCallStates(state: ApiResponseState<*>?) {
                recordCustomerInfo.setValue(state as ApiResponseState<DataWrapper>)
            }
        })
    }

    val livenessVerify: MutableLiveData<ApiResponseState<LivenessVerifyResult>>
        get() = livenessVerifyLazy.value

    val recordCustomerInfo: MutableLiveData<ApiResponseState<DataWrapper>>
        get() = recordCustomerInfoLazy.value

    override fun onCleared() {
        super.onCleared()
    }
}
