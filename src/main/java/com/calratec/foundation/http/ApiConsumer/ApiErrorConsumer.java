/*
 * RxJava error consumer that wraps any Throwable from the stream in a STATE_FAIL ApiResponseState
 * carrying that Throwable and hands it to the callback.
 */
package com.calratec.foundation.http.ApiConsumer;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.viewmodel.ApiResponseState;

import io.reactivex.functions.Consumer;

public class ApiErrorConsumer implements Consumer<Throwable> {

    private ApiCallback callback;

    public ApiErrorConsumer(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable t) throws Exception {
        // With a null callback the error is swallowed and nothing is reported.
        if (callback != null) {
            callback.apiCallStates(new ApiResponseState<>(ApiResponseState.STATE_FAIL, t));
        }
    }
}
