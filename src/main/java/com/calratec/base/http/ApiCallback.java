/*
 * One method receives each change of request state; the other receives the wrapped data when a
 * request succeeds.
 */
package com.calratec.base.http;

import com.calratec.base.viewmodel.ApiResponseState;

public interface ApiCallback {
    void apiCallStates(ApiResponseState apiResponseState);
    void apiCallStateSuccess(DataWrapper dataWrapper);
}
