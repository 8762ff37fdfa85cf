/*
 * Loads the list of cars to choose from and reports each stage of the request on one LiveData.
 * fetchCarList builds an empty parameter map, calls AccountApi and maps onStart, failure, success
 * and onCompleteRequest to loading, fail, success and complete states.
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
import com.calratec.foundation.bean.ChooseCarBean

class ChooseCarModel : BaseViewModel() {

    val chooseCarData: MutableLiveData<ApiResponseState<List<ChooseCarBean>>> by lazy {
        MutableLiveData<ApiResponseState<List<ChooseCarBean>>>()
    }

    fun fetchCarList() {
        // A fresh repository is made on each call instead of being held by the ViewModel.
        val repository = AccountApi()
        val map = HashMap<String, Any>()
        repository.fetchCarList(map, object : DataWrapperCallback{
            override fun failure(e: HttpExceptionHandler.RespondThrowable?) {
                chooseCarData.value = ApiResponseState(stateFail)
            }

            override fun onCompleteRequest() {
                chooseCarData.value = ApiResponseState(stateComplete)
            }

            override fun onStart() {
                chooseCarData.value = ApiResponseState(stateLoading)
            }

            override fun success(json: DataWrapper?) {
                // If isSuccess rejects the wrapper, no state is posted for the response itself, so
                // observers see only the loading, fail and complete states.
                if (BasePresenter2.isSuccess(json)){
                    val list = JsonUtils2.json2ObjectArray<ChooseCarBean>(json?.data,ChooseCarBean::class.java)
                    chooseCarData.value = ApiResponseState(stateSuccess,list)
                }
            }
        })
    }
}
