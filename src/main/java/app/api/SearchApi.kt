/*
 * Wraps two search POST endpoints that both take an ApiCallback and return a Disposable, but
 * through different transports.
 */
package app.api

import app.remote.RemoteApi
import com.calratec.base.http.ApiCallback
import com.calratec.base.http.ApiUrls as Urls
import com.calratec.foundation.http.HttpApi
import io.reactivex.disposables.Disposable
import java.util.HashMap

class SearchApi :RemoteApi() {
    fun fetchNewCarHotTags(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        return remoteData.post(Urls.GET_HOT, params, cb)
    }

    fun fetchSearchHistory(params: HashMap<String, Any>, cb: ApiCallback): Disposable {
        // This goes through HttpApi.startPostK1 rather than remoteData, yet returns the same kind
        // of handle.
        return HttpApi.startPostK1(Urls.SEARCH_HOT_HISTORY, params, cb)
    }

}
