/*
 * Holds search-screen state for observers in two LiveData holders. Each fetch method sends a
 * parameter map through SearchApi. On success its callback parses the payload into a list wrapped
 * in STATE_SUCCESS, and any other state object is posted unchanged. Each request's Disposable
 * joins the inherited disposables collection. cityCode is filled once from HttpRequestUtil and
 * then reused by later history queries.
 */
package com.calratec.car.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calratec.base.beans.HttpRequestUtil
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.DataWrapper
import com.calratec.base.utils.JsonUtils2
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.viewmodel.BaseViewModel
import com.calratec.foundation.bean.SearchContent
import io.reactivex.disposables.Disposable
import app.api.SearchApi

class SearchViewModel : BaseViewModel() {

    private val repository: SearchApi = SearchApi()

    /**
     * Created on first read of newCarHotTags, so observers and callbacks share one instance.
     */
    private val newCarHotTagsLazy: Lazy<MutableLiveData<ApiResponseState<List<String>>>> =
        lazy { MutableLiveData<ApiResponseState<List<String>>>() }

    val newCarHotTags: MutableLiveData<ApiResponseState<List<String>>>
        get() = newCarHotTagsLazy.value

    private val searchHistoryLazy: Lazy<MutableLiveData<ApiResponseState<List<SearchContent>>>> =
        lazy { MutableLiveData<ApiResponseState<List<SearchContent>>>() }

    val searchHistory: MutableLiveData<ApiResponseState<List<SearchContent>>>
        get() = searchHistoryLazy.value

    /**
     * Blank until the first fetchSearchHistory call; a caller may set it beforehand to supply its
     * own code.
     */
    var cityCode = ""

    override fun onCleared() {
        super.onCleared()

    }

    /**
     * Sends only the type code; the reply's data is parsed as a JSON array of strings.
     */
    fun fetchHotTags(type: Int) {
        val request: HashMap<String, Any> = HashMap<String, Any>()
        request["type"] = type
        val disposable: Disposable = repository.fetchNewCarHotTags(request,
                object : ApiCallback {
                    override fun apiCallStateSuccess(result: DataWrapper?) {
                        val searchContentList = JsonUtils2.json2ObjectArray(result?.data, String::class.java)
                        newCarHotTags.value = ApiResponseState<List<String>>(ApiResponseState.STATE_SUCCESS, searchContentList)
                    }

                    override fun apiCallStates(stateResponse: ApiResponseState<*>?) {
                        // The generic cast is unchecked at runtime, so the state is posted as
                        // received, including null.
                        newCarHotTags.value = stateResponse as ApiResponseState<List<String>>?
                    }
                }
        )
        disposables.add(disposable)
    }


    fun fetchSearchHistory(content: String, type: Int) {
        val request: HashMap<String, Any> = HashMap<String, Any>()
        request["key"] = content
        request["type"] = type

        // Looked up only while blank, so a non-empty value set earlier is sent unchanged.
        if (cityCode.isBlank()) cityCode = HttpRequestUtil.getCityCode()
        request["cityCode"] = cityCode

        val disposable: Disposable = repository.fetchSearchHistory(request,
                object : ApiCallback {
                    override fun apiCallStateSuccess(result: DataWrapper?) {
                        val searchContentList = JsonUtils2.json2ObjectArray(result?.data, SearchContent::class.java)
                        searchHistory.value = ApiResponseState<List<SearchContent>>(ApiResponseState.STATE_SUCCESS, searchContentList)
                    }

                    override fun apiCallStates(stateResponse: ApiResponseState<*>?) {
                        searchHistory.value = stateResponse as ApiResponseState<List<SearchContent>>?
                    }
                }
        )
        disposables.add(disposable)
    }

}
