/*
 * Wraps each remote-sign backend request as an asynchronous Retrofit call that reports to a
 * DataCallback. A response becomes onSuccess only when the HTTP call succeeds and the body's code
 * is "0"; otherwise it becomes onFailure with the server's msg or a fixed fallback text. A
 * SocketTimeoutException check gives timeouts their own message. Most calls store themselves in
 * mCurrentCall so cancleCurrentRequeest can cancel the latest one, and their failure handlers stay
 * silent for cancelled calls. Two Timer-driven loops, getWaitMsg and getCallInfo, keep polling the
 * server until stopGetWaitMsg or stopGetCallinfo runs, and several responses first pass through
 * Commons.handleTokenResult, which suppresses normal handling when it returns true.
 */
package com.ellezo.remotesign.sign.launch.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.parameter.LoginParameter;
import com.ellezo.remotesign.bean.parameter.ParameterUtils;
import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.CallinfoResult;
import com.ellezo.remotesign.bean.result.LoginResult;
import com.ellezo.remotesign.bean.result.NimTokenResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.bean.result.SignFieldResult;
import com.ellezo.remotesign.bean.result.SignInfoResult;
import com.ellezo.remotesign.bean.result.UploadSignImgResult;
import com.ellezo.remotesign.bean.result.WaitMsgResult;
import com.ellezo.remotesign.common.callback.DataCallback;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.utils.Commons;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaunchSignModel {

    /**
     * Timer for the wait-message poll; getWaitMsg replaces it on each call, and stopGetWaitMsg
     * cancels it but leaves the reference in place.
     */
    private Timer timer;
    /**
     * Timer for the call-info poll; stopGetCallinfo sets it and mCallTask to null, so null here
     * means no call-info poll is scheduled.
     */
    private Timer mCallTimer;
    private TimerTask mCallTask;
    /**
     * Most recently started call, written by login, both uploads, rule, token and every poll tick;
     * each new request overwrites it, so an upload's reference is lost as soon as a poll tick
     * starts a request.
     */
    private Call mCurrentCall;

    /**
     * Sends the merchant number under the key "assurerno" as a JSON string; this call is not kept
     * in mCurrentCall, so cancleCurrentRequeest cannot stop it, and its onFailure does not check
     * for cancellation.
     */
    public void getBankList(
            String merchantNo,
            DataCallback callback) {
        JSONObject parameter = new JSONObject();
        parameter.put("assurerno", merchantNo);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        service.getBankInfo(parameter.toJSONString()).enqueue(new Callback<BankListResult>() {
            @Override
            public void onResponse(Call<BankListResult> call, Response<BankListResult> response) {
                BankListResult bankListResult = response.body();
                // When handleTokenResult returns true, this method still calls onFailure, with an
                // empty message, whereas the upload, rule and token methods return without any
                // callback in that case.
                if (!Commons.handleTokenResult(bankListResult)) {
                    // Success needs a 2xx response, a non-null body and code "0"; a 2xx body with
                    // any other code goes to onFailure carrying the server's msg.
                    if (response.isSuccessful() && bankListResult != null && "0".equals(bankListResult.getCode())) {
                        callback.onSuccess(bankListResult);
                    } else {
                        // On non-2xx responses Retrofit leaves body() null and puts the payload in
                        // errorBody, so the fixed fallback text is what the caller sees.
                        callback.onFailure(bankListResult != null ? bankListResult.getMsg() : "获取银行信息失败，请稍后再试");
                    }
                } else {
                    callback.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BankListResult> call, Throwable t) {
                // Timeouts are told apart from other transport or conversion errors so the user
                // gets a hint to check the network.
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("获取银行信息超时，请检查网络后重试");
                } else {
                    callback.onFailure("获取银行信息失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Passes the JSONObject itself to the service rather than its string form as getBankList does,
     * and skips the token check entirely.
     */
    public void getSignField(String bankCode,
                             String businessType,
                             DataCallback<SignFieldResult> callback) {
        // If either argument is empty the method returns without calling the callback, so a caller
        // waiting for an answer gets none.
        if (TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(businessType)) {
            return;
        }
        JSONObject parameter = new JSONObject();
        parameter.put("bankCode", bankCode);
        parameter.put("business_type", businessType);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        service.getSignField(parameter).enqueue(new Callback<SignFieldResult>() {
            @Override
            public void onResponse(Call<SignFieldResult> call, Response<SignFieldResult> response) {
                SignFieldResult body = response.body();
                if (response.isSuccessful() && body != null && "0".equals(body.getCode())) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(body != null ? body.getMsg() : "获取面签配置信息失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<SignFieldResult> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("获取面签配置信息超时，请检查网络后重试");
                } else {
                    callback.onFailure("获取面签配置信息失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Uses a separately built login Retrofit instead of the shared one; the parameter object is
     * converted by ParameterUtils.getLoginParameter and sent as JSON. A null parameter returns
     * with no callback.
     */
    public void doSDKLogin(
            LaunchSignParameter parameter,
            DataCallback<LoginResult> callback) {
        if (parameter == null) {
            return;
        }
        LoginParameter loginParameter = ParameterUtils.getLoginParameter(parameter);
        // Kept in mCurrentCall so a pending login can be aborted through cancleCurrentRequeest.
        mCurrentCall = RetrofitHelper.getInstance().
                createLoginRetrofit(RequestService.class)
                .doLogin(loginParameter.toJson());
        mCurrentCall.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                LoginResult result = response.body();
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "获取用户配置信息失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure; returning here keeps a
                // deliberate cancel from surfacing as an error, and the other cancellable methods
                // do the same.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("获取用户配置信息超时，请检查网络后重试");
                } else {
                    callback.onFailure("获取用户配置信息失败，请稍后重试");
                }
            }
        });
    }

    /**
     * File variant of the upload: an empty path or a file that does not exist returns silently
     * without a callback. The image is sent as the multipart part "img" under the file's own name,
     * and the text fields come from getUploadSignImgParameter1 with a null picName and an empty
     * picValue.
     */
    public void uploadSignImg(String filePath,
                              LaunchSignParameter parameter,
                              String signOn,
                              String signStep,
                              DataCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // The whole file is streamed as the part body; nothing is read into memory here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
        Map<String, RequestBody> submitDataParams = ParameterUtils.getUploadSignImgParameter1(parameter, signOn, signStep, null, "");

        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        mCurrentCall = service.uploadSignImg(submitDataParams, body);
        mCurrentCall.enqueue(new Callback<UploadSignImgResult>() {
            @Override
            public void onResponse(Call<UploadSignImgResult> call, Response<UploadSignImgResult> response) {
                UploadSignImgResult result = response.body();
                // A true result from handleTokenResult ends handling with no callback at all, so
                // the caller's success and failure paths are both skipped.
                if (Commons.handleTokenResult(result)) {
                    return;
                }
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "信息上传失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<UploadSignImgResult> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("信息上传超时，请检查网络后重试");
                } else {
                    callback.onFailure("信息上传失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Text-only variant: the picture name and value travel as form fields and no file part is
     * added; signNo and recordType fill the same argument positions that signOn and signStep fill
     * in the file variant.
     */
    public void uploadSignImg(String picName,
                              String picValue,
                              LaunchSignParameter parameter,
                              String signNo,
                              String recordType,
                              DataCallback callback) {
        // No emptiness check here, so null or empty picName and picValue are passed straight to
        // ParameterUtils.
        Map<String, RequestBody> submitDataParams = ParameterUtils.getUploadSignImgParameter1(parameter, signNo, recordType, picName, picValue);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        mCurrentCall = service.uploadSignImg(submitDataParams);
        mCurrentCall.enqueue(new Callback<UploadSignImgResult>() {
            @Override
            public void onResponse(Call<UploadSignImgResult> call, Response<UploadSignImgResult> response) {
                UploadSignImgResult result = response.body();
                if (Commons.handleTokenResult(result)) {
                    return;
                }
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "信息上传失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<UploadSignImgResult> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("信息上传超时，请检查网络后重试");
                } else {
                    callback.onFailure("信息上传失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Requests the signing rules for one bank code; with fastjson, toString yields the same JSON
     * text as toJSONString.
     */
    public void getSignRule(String bankCode, DataCallback callback) {
        JSONObject parameter = new JSONObject();
        parameter.put("bankCode", bankCode);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        mCurrentCall = service.getSignRule(parameter.toString());
        mCurrentCall.enqueue(new Callback<RuleResult>() {
            @Override
            public void onResponse(Call<RuleResult> call, Response<RuleResult> response) {
                RuleResult result = response.body();
                if (Commons.handleTokenResult(result)) {
                    return;
                }
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "获取面签规则失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<RuleResult> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("获取面签规则超时，请检查网络后重试");
                } else {
                    callback.onFailure("获取面签规则失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Besides code "0", success here also requires a non-null data field; a "0" reply with null
     * data is reported through onFailure with the server's msg.
     */
    public void getNimToken(DataCallback<NimTokenResult> callback) {
        JSONObject parameter = new JSONObject();
        parameter.put("client_type", 1); // 固定类型

        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        mCurrentCall = service.getNimToken(parameter.toString());
        mCurrentCall.enqueue(new Callback<NimTokenResult>() {
            @Override
            public void onResponse(Call<NimTokenResult> call, Response<NimTokenResult> response) {
                NimTokenResult result = response.body();
                if (Commons.handleTokenResult(result)) {
                    return;
                }
                if (response.isSuccessful() && result != null && "0".equals(result.getCode()) && result.getData() != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "获取认证信息失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<NimTokenResult> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("获取认证信息超时，请检查网络后重试");
                } else {
                    callback.onFailure("获取认证信息失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Cancels only the call held in mCurrentCall; getBankList, getSignField, getSignInfo and
     * getQuestionList are never stored there, and the poll timers keep running, so the next tick
     * starts a fresh request.
     */
    public void cancleCurrentRequeest() {
        if (mCurrentCall != null) {
            mCurrentCall.cancel();
        }
    }

    /**
     * Polls the wait-message endpoint with arguments captured once and resent on every tick; each
     * reply, success or failure, invokes the callback, so the callback fires repeatedly until
     * stopGetWaitMsg is called.
     */
    public void getWaitMsg(int operatorId,
                           String channelId,
                           String signOn,
                           DataCallback<WaitMsgResult> callback) {
        // The previous timer is cancelled first, so only one wait-message timer polls at a time
        // and stopGetWaitMsg always reaches the live one.
        stopGetWaitMsg();
        timer = new Timer();
        // The first tick runs 2000 ms after scheduling and later ones 30000 ms apart, measured
        // from each previous run; since run only enqueues, ticks land at roughly 2 s, 32 s, 62 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The request body is rebuilt on each tick on the Timer's background thread.
                JSONObject parameter = new JSONObject();
                parameter.put("operatorId", operatorId);
                parameter.put("channelId", channelId);
                parameter.put("signOn", signOn);
                RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
                // Each tick overwrites mCurrentCall, so cancelling now targets the newest poll
                // rather than any earlier request.
                mCurrentCall = service.getWaitMsg(parameter);
                mCurrentCall.enqueue(new Callback<WaitMsgResult>() {
                    @Override
                    public void onResponse(Call<WaitMsgResult> call, Response<WaitMsgResult> response) {
                        WaitMsgResult result = response.body();
                        if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result != null ? result.getMsg() : "视频调查发起失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<WaitMsgResult> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (t instanceof SocketTimeoutException) {
                            callback.onFailure("视频调查发起超时，请检查网络后重试");
                        } else {
                            callback.onFailure("视频调查发起失败，请稍后重试");
                        }
                    }
                });
            }
        }, 2000, 30000);
    }


    /**
     * An empty signOn returns before stopGetCallinfo runs, so an already running call-info poll
     * keeps going and no callback is made.
     */
    public void getCallInfo(String signOn, int signStatus,
                             DataCallback<CallinfoResult> callback) {
        if (TextUtils.isEmpty(signOn)) {
            return;
        }
        // Stopping first guarantees only one call-info task exists, and mCallTask and mCallTimer
        // always refer to the live pair.
        stopGetCallinfo();
        mCallTimer = new Timer();
        mCallTask = new TimerTask() {
            @Override
            public void run() {
                doCallRequest(signOn, signStatus, callback);
            }
        };
        // Zero delay sends the first request at once, then every 10000 ms, e.g. at 0 s, 10 s and
        // 20 s.
        mCallTimer.schedule(mCallTask, 0, 10000);
    }

    /**
     * Sends one call-info request; it is public, so it can also be used once without the timer.
     * Each tick passes the same signOn and signStatus.
     */
    public void doCallRequest(String signOn,
                               int signStatus,
                               DataCallback<CallinfoResult> callback) {
        JSONObject parameter = new JSONObject();
        parameter.put("signOn", signOn);
        parameter.put("signStatus", signStatus);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        mCurrentCall = service.getCallInfo(parameter);
        mCurrentCall.enqueue(new Callback<CallinfoResult>() {
            @Override
            public void onResponse(Call<CallinfoResult> call, Response<CallinfoResult> response) {
                CallinfoResult result = response.body();
                // Every response is logged at error level under the tag "remotesign", whatever its
                // outcome.
                Log.e("remotesign", "doCallRequest");
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "视频调查发起失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<CallinfoResult> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("视频调查发起超时，请检查网络后重试");
                } else {
                    callback.onFailure("视频调查发起失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Cancelling the Timer drops its future ticks, but a request already enqueued still reaches
     * the callback unless cancleCurrentRequeest cancels it; the reference is not cleared, so a
     * repeated stop just cancels the same Timer again.
     */
    public void stopGetWaitMsg() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancels the task first, then the timer, then purges and clears both references; an in-flight
     * request is not cancelled and may still deliver one more callback.
     */
    public void stopGetCallinfo() {
        if (mCallTask != null) {
            mCallTask.cancel();
            mCallTask = null;
        }
        if (mCallTimer != null) {
            // Any exception from cancelling or purging is swallowed, leaving the fields as they
            // were when the error occurred.
            try {
                mCallTimer.cancel();
                mCallTimer.purge();
                mCallTimer = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks up an order's signing information; not stored in mCurrentCall, so it cannot be
     * cancelled through this class.
     */
    public void getSignInfo(String orderNo, String assureno,
                            String bankCode, int userType, String clientIdCard,
                            DataCallback<SignInfoResult> callback) {
        JSONObject parameter = new JSONObject();
        parameter.put("orderNo", orderNo);
        parameter.put("assurerNo", assureno);
        parameter.put("bankCode", bankCode);
        parameter.put("userType", userType);
        parameter.put("clientIdCard", clientIdCard);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        service.getSignInfo(parameter).enqueue(new Callback<SignInfoResult>() {
            @Override
            public void onResponse(Call<SignInfoResult> call, Response<SignInfoResult> response) {
                SignInfoResult result = response.body();
                // A 2xx reply with a body is always passed on through onSuccess: code "0" gives
                // the result, and any other code gives null, so callers must treat null as "no
                // data" rather than as a failure.
                if (result != null && response.isSuccessful()) {
                    if ("0".equals(result.getCode())) {
                        callback.onSuccess(result);
                    } else {
                        callback.onSuccess(null);
                    }
                } else {
                    // onFailure is reserved for non-2xx responses, missing bodies and transport
                    // errors.
                    callback.onFailure(result != null ? result.getMsg() : "获取订单信息失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<SignInfoResult> call, Throwable t) {
                 if (t instanceof SocketTimeoutException) {
                     callback.onFailure("获取订单信息超时，请检查网络后重试");
                } else {
                     callback.onFailure("获取订单信息失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Fetches question types for a bank, sending entrust under the key "coopCode"; like
     * getSignInfo, a non-"0" code becomes onSuccess(null) instead of a failure.
     */
    public void getQuestionList(String bankCode, String entrust,
                                DataCallback<QuestionResult> callback) {
        JSONObject parameter = new JSONObject();
        parameter.put("bankCode", bankCode);
        parameter.put("coopCode", entrust);
        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        service.getQuestionList(parameter).enqueue(new Callback<QuestionResult>() {
            @Override
            public void onResponse(Call<QuestionResult> call, Response<QuestionResult> response) {
                QuestionResult result = response.body();
                // Token handling is skipped here, so the result is judged only by HTTP status,
                // body presence and code.
                if (result != null && response.isSuccessful()) {
                    if ("0".equals(result.getCode())) {
                        callback.onSuccess(result);
                    } else {
                        callback.onSuccess(null);
                    }
                } else {
                    callback.onFailure(result != null ? result.getMsg() : "获取问题类型失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<QuestionResult> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure("获取问题类型失败，请检查网络后重试");
                } else {
                    callback.onFailure("获取问题类型失败，请稍后再试");
                }
            }
        });
    }

}
