/*
 * RxJava completion action that holds an ApiCallback; its run body is empty, so completion sends
 * the callback no state.
 */
package com.calratec.foundation.http.ApiConsumer;

import com.calratec.base.http.ApiCallback;

import io.reactivex.functions.Action;

public class ApiCompleteAction implements Action {

    private ApiCallback callback;

    public ApiCompleteAction(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() throws Exception {
        // 完成时不需要更新状态
    }

}
