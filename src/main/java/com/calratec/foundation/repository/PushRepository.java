/*
 * Reports push state to the server: it registers or unregisters the stored device token and syncs
 * message read status. The register and unregister payloads are built the same way. They hold the
 * device token saved in SpUtils, the session phone number as both loginName and userId, the
 * version number, and a code for the device brand. registerOrNotPushInfoToServer sends the request
 * itself and only logs the outcome. unRegisterPushInfoToServer instead returns an Observable, so
 * the caller decides what to do with the response.
 */
package com.calratec.foundation.repository;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.mvpview.BaseMvpView;
import com.calratec.base.presenter.BasePresenter2;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.DeviceUtils2;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class PushRepository extends BaseMvpView {
    public PushRepository(Context context) {
        super(context);
    }

    // Push channel code reported to the server, chosen by device brand
    private int getFinePhoneType() {
        int mFinePhoneType;
        // Lowercased first, so "HUAWEI" or "Huawei" both match "huawei" and give 2. An empty
        // brand, and any brand not listed, gives 5.
        String mAndroidBrand =  DeviceUtils2.getAndroidBrand().toLowerCase();
        if(TextUtils.isEmpty(mAndroidBrand)){
            mFinePhoneType= 5;
        }else if(mAndroidBrand.equals("xiaomi")){
            mFinePhoneType=3;
        }else if(mAndroidBrand.equals("huawei")){
            mFinePhoneType=2;
        }else if(mAndroidBrand.equals("meizu")){
            mFinePhoneType=4;
        }else{
            mFinePhoneType = 5;
        }
        return mFinePhoneType;
    }

    /**
     * userId here is the session phone number, while setHaveRead sends the session user id.
     */
    public void SyncMessageStatus(ArrayList<String> msgIds, DataWrapperCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgIds", msgIds);
        params.put("userId", UserSession.getPhoneNumber());
        HttpApi.startPost(mContext, ApiUrls.SYNC_MESSAGE_STATUS, params, callback);
    }

    public void registerOrNotPushInfoToServer(final boolean isAssociated) {
        // Falls back to an empty string when no token has been saved, and the request is still
        // sent with that empty token.
        String mDeviceToken = SpUtils.getStringData("umeng_device_token", "");
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("deviceToken", mDeviceToken);
        // The server gets 1 to register and 0 to unregister, not a boolean.
        mMap.put("isAssociated", isAssociated?1:0);
        mMap.put("loginName", UserSession.getPhoneNumber());
        mMap.put("userId", UserSession.getPhoneNumber());
        mMap.put("userType", "TO_C");
        mMap.put("versionNumber", PriceUtils.getJustNumberVersionStr());
        mMap.put("finePhoneType", getFinePhoneType());
        HttpApi.startPost(mContext, ApiUrls.REGISTER_PUSH_INFO, mMap, new DataWrapperCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable e) {
                LogUtils2.e(isAssociated ? "注册推送信息到服务器失败" : "反注册推送信息到服务器失败");
            }

            @Override
            public void onCompleteRequest() {

            }

            // Getting a response is not enough: BasePresenter2.isSuccess decides whether the
            // server accepted it, and a rejected reply is logged as a failure.
            @Override
            public void success(DataWrapper dataWrapper) {

                if (BasePresenter2.isSuccess(dataWrapper)) {
                    LogUtils2.e(isAssociated ? "注册推送信息到服务器成功" : "反注册推送信息到服务器成功");
                } else {
                    LogUtils2.e(isAssociated ? "注册推送信息到服务器失败" : "反注册推送信息到服务器失败");
                }

            }
        });
    }

    public void setHaveRead(HashMap<String, Object> pMap, DataWrapperCallback callback) {
        // Writes userId into the caller's own map, so the map passed in is changed.
        pMap.put("userId", UserSession.getUserId());
        HttpApi.startPost(mContext, ApiUrls.SET_HAVE_READ, pMap, callback);
    }

    /**
     * Builds the same payload as registerOrNotPushInfoToServer(false) and sends it to the same
     * REGISTER_PUSH_INFO endpoint with isAssociated 0. It returns the raw response stream.
     */
    public Observable<ResponseBody> unRegisterPushInfoToServer() {
        String mDeviceToken = SpUtils.getStringData("umeng_device_token", "");
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("deviceToken", mDeviceToken);
        mMap.put("isAssociated", 0);
        mMap.put("loginName", UserSession.getPhoneNumber());
        mMap.put("userId", UserSession.getPhoneNumber());
        mMap.put("userType", "TO_C");
        mMap.put("versionNumber", PriceUtils.getJustNumberVersionStr());
        mMap.put("finePhoneType", getFinePhoneType());
        return HttpApi.startPost(mContext, mMap, ApiUrls.REGISTER_PUSH_INFO);
    }
}
