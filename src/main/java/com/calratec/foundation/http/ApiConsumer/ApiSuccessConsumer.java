/*
 * Handles a successful HTTP body by decrypting it and parsing it into a DataWrapper, then
 * reporting to the ApiCallback. STATE_COMPLETE is sent first. After that the callback gets
 * apiCallStateSuccess for code 1, STATE_FAIL_MESSAGE with the server message for any other code,
 * or STATE_FAIL with a generic server error when the body cannot be decrypted or parsed. A code of
 * -2 also clears the stored login, posts a UserEvent and opens the login route before that
 * branching.
 */
package com.calratec.foundation.http.ApiConsumer;

import android.text.TextUtils;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.calratec.foundation.event.UserEvent;
import com.calratec.foundation.util.UserSession;
import com.calratec.foundation.util.AesUtil;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import com.calratec.foundation.router.RouterUtils;

public class ApiSuccessConsumer implements Consumer<ResponseBody> {

    private static final String TAG = "ApiSuccessConsumer";
    private ApiCallback callback;

    public ApiSuccessConsumer(ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the server message only for a non-success code with a non-empty msg. For example,
     * code 0 with msg "bad" gives "bad", while code 1 or an empty msg gives an empty string.
     */
    protected static String getErrorMessage(DataWrapper response) {
        String errorMessage = "";
        if (response == null) {
            return errorMessage;
        } else if (response.getCode() != 1 && !TextUtils.isEmpty(response.getMsg())) {
            errorMessage = response.getMsg() == null ? "" : response.getMsg();
        }

        return errorMessage;
    }
    private static void handleLoginExpired(DataWrapper dataWrapper) {
        if (dataWrapper.getCode() == -2) {
            ToastUtils.showLongToast("登录信息过期，请重新登录");

            // Clears the stored login data, then posts a UserEvent carrying null on the default
            // EventBus, and only then routes to the login page.
            UserSession.earseLoginInfoData();
            EventBus.getDefault().post(new UserEvent(null));
            RouterUtils.route2Activity("/hshc_user/login_activity");
        }
    }
    protected static boolean isSuccess(DataWrapper response) {
        if (response == null) {
            return false;
        } else {
            return response.getCode() == 1;
        }
    }
    protected static boolean hasNoErrorMessage(DataWrapper dataWrapper) {
        return TextUtils.isEmpty(getErrorMessage(dataWrapper));
    }


    public static DataWrapper  decryptResponseData(ResponseBody responseBody) {
        DataWrapper data = null;
        try {
            // Reads the whole body and trims it. Any failure in reading, decryption or JSON
            // parsing is logged and yields null, which accept reports as a server error.
            String responseStr = responseBody.string().trim();
            data = JsonUtils2.json2Object(

                    AesUtil.decryptData(responseStr)
                    , DataWrapper.class);
        } catch (Exception e) {
            LogUtils2.e(e.getMessage());
        }

        return data;
    }

    @Override
    public void accept(ResponseBody responseBodyResponse) throws Exception {
        if(callback != null){

            // Sent before the body is parsed, so it precedes every success or failure report and
            // is sent even when parsing fails.
            callback.apiCallStates(new ApiResponseState<>(ApiResponseState.STATE_COMPLETE));

            DataWrapper dataWrapper =  decryptResponseData(responseBodyResponse);
            if (dataWrapper != null) {
                // Runs before the success check, so a -2 response still falls through to the
                // STATE_FAIL_MESSAGE branch, since only code 1 counts as success.
                handleLoginExpired(dataWrapper);
                if (isSuccess(dataWrapper)) {
                    callback.apiCallStateSuccess(dataWrapper);
                } else {
                    callback.apiCallStates(new ApiResponseState<>(ApiResponseState.STATE_FAIL_MESSAGE, getErrorMessage(dataWrapper)));
                }
            } else {
                callback.apiCallStates(new ApiResponseState<>(ApiResponseState.STATE_FAIL, new HttpExceptionHandler.RespondThrowable("服务器异常，请稍后重试")));
            }
        }
    }
}
