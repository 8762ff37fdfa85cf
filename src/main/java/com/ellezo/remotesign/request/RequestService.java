/*
 * Retrofit interface for the remote-sign server. Each method is a POST returning a Call of a
 * BaseResult subtype whose data field holds the payload. Bodies come in three shapes: a
 * JSONObject, a String, or multipart parts for image uploads. Some calls send no body at all.
 */
package com.ellezo.remotesign.request;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.result.ALiOssResult;
import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.BaseResult;
import com.ellezo.remotesign.bean.result.CallinfoResult;
import com.ellezo.remotesign.bean.result.CarBandsResult;
import com.ellezo.remotesign.bean.result.CarSearchResult;
import com.ellezo.remotesign.bean.result.CarSeriesResult;
import com.ellezo.remotesign.bean.result.CarTypesResult;
import com.ellezo.remotesign.bean.result.ChangePasswordResult;
import com.ellezo.remotesign.bean.result.ClientResult;
import com.ellezo.remotesign.bean.result.EsbOrgResult;
import com.ellezo.remotesign.bean.result.LoginResult;
import com.ellezo.remotesign.bean.result.NimTokenResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.ReportResult;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.bean.result.SignFieldResult;
import com.ellezo.remotesign.bean.result.SignInfoResult;
import com.ellezo.remotesign.bean.result.UploadOtherResult;
import com.ellezo.remotesign.bean.result.UploadSignImgResult;
import com.ellezo.remotesign.bean.result.WaitMsgResult;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The remote-sign server's calls (relative to RetrofitHelper's base URL; getOrg takes the ESB's full URL).
 * Bodies are JSON; a String body is JSON text.
 */
public interface RequestService {

    /**
     * With no relative path, the absolute URL passed in replaces the base URL, so this call can
     * reach another host.
     */
    @POST
    Call<EsbOrgResult> getOrg(@Url String url, @Body JSONObject body);

    /**
     * No body. The reply's data is the encrypted key text described in ALiOssResult.
     */
    @POST("remotesign/getAliOss")
    Call<ALiOssResult> getAliOss();

    @POST("remotesign/getSignField")
    Call<SignFieldResult> getSignField(@Body JSONObject body);

    @POST("remotesign/doLogin")
    Call<LoginResult> doLogin(@Body JSONObject body);

    /**
     * One of the calls whose body is a ready-made String rather than a JSONObject.
     */
    @POST("remotesign/getSignRule")
    Call<RuleResult> getSignRule(@Body String body);

    @POST("remotesign/getSignInfo")
    Call<SignInfoResult> getSignInfo(@Body JSONObject body);

    @POST("remotesign/getQuestionList")
    Call<QuestionResult> getQuestionList(@Body JSONObject body);

    @POST("remotesign/getBankInfo")
    Call<BankListResult> getBankInfo(@Body String body);

    /**
     * Two overloads post to the same path: this one adds an image file part to the text parts.
     */
    @Multipart
    @POST("remotesign/uploadSignImg")
    Call<UploadSignImgResult> uploadSignImg(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part img);

    /**
     * The same upload with only the text parts in the map, for a sign sent without an image part.
     */
    @Multipart
    @POST("remotesign/uploadSignImg")
    Call<UploadSignImgResult> uploadSignImg(@PartMap Map<String, RequestBody> params);

    @POST("remotesign/getNimToken")
    Call<NimTokenResult> getNimToken(@Body String body);

    @POST("remotesign/getWaitMsg")
    Call<WaitMsgResult> getWaitMsg(@Body JSONObject body);

    @POST("remotesign/getCallInfo")
    Call<CallinfoResult> getCallInfo(@Body JSONObject body);

    /**
     * The only part is the image. The reply gives back the stored image URL in UploadOtherResult.
     */
    @Multipart
    @POST("remotesign/updateOtherImg")
    Call<UploadOtherResult> updateOtherImg(@Part MultipartBody.Part img);

    /**
     * The name goes as its own form part named name, next to the file part.
     */
    @Multipart
    @POST("remotesign/uploadUserLog")
    Call<BaseResult> uploadUserLog(@Part("name") RequestBody name, @Part MultipartBody.Part img);

    /**
     * No body; the full brand list comes back.
     */
    @POST("remotesign/getCarBands")
    Call<CarBandsResult> getCarBands();

    @POST("remotesign/getCarSeries")
    Call<CarSeriesResult> getCarSeries(@Body String body);

    @POST("remotesign/getCarTypes")
    Call<CarTypesResult> getCarTypes(@Body String body);

    /**
     * The reply is one page of results, with the number of pages in CarSearchResult.
     */
    @POST("remotesign/searchCarTypes")
    Call<CarSearchResult> searchCarTypes(@Body JSONObject body);

    /**
     * The reply holds only the reports of the page requested in the body.
     */
    @POST("remotesign/getSignReportList")
    Call<ReportResult> getSignReportList(@Body JSONObject body);

    /**
     * No body; the request carries nothing that names the manager whose members come back.
     */
    @POST("remotesign/getSignClientList")
    Call<ClientResult> getSignClientList();

    /**
     * Adding and updating a member both reply with only code and msg.
     */
    @POST("remotesign/addSignClient")
    Call<BaseResult> addSignClient(@Body JSONObject body);

    @POST("remotesign/updateSignClient")
    Call<BaseResult> updateSignClient(@Body JSONObject body);

    /**
     * The reply uses its own result type rather than BaseResult.
     */
    @POST("remotesign/updatePassword")
    Call<ChangePasswordResult> updatePassword(@Body String body);

    /**
     * The reply is only code and msg; the code itself is not in the reply.
     */
    @POST("remotesign/getAuthCode")
    Call<BaseResult> getAuthCode(@Body JSONObject body);

    @POST("remotesign/forgetPassword")
    Call<BaseResult> forgetPassword(@Body JSONObject body);
}
