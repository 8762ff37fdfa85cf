/*
 * RxJava subscribe consumer: when the stream is subscribed it reports STATE_LOADING to the
 * callback and ignores the Disposable it receives.
 */
package com.calratec.foundation.http.ApiConsumer;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.viewmodel.ApiResponseState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ApiStartConsumer implements Consumer<Disposable> {

    private ApiCallback callback;

    public ApiStartConsumer(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Disposable disposable) {
        // Without a callback the subscription still proceeds, but no loading state is reported.
        if (callback != null) {
            callback.apiCallStates(new ApiResponseState<>(ApiResponseState.STATE_LOADING));
        }

    }
}
