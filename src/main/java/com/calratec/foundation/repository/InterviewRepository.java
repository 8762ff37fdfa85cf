/*
 * Sends the interview-stage requests: entering the interview room, fetching the H5 return address,
 * getting a contract, saving a bank number, and uploading licence photos, other photos and
 * liveness data. Two request paths are used. The static HttpApi helpers take the Context from the
 * base view and report through a callback. The DefaultHttpApi instance takes no Context, reports
 * through an ApiCallback and returns a Disposable the caller can use to cancel. The no-argument
 * constructor passes null to the base class.
 */
package com.calratec.foundation.repository;

import android.content.Context;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.mvpview.BaseMvpView;
import com.calratec.foundation.http.HttpApi;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import api.DefaultHttpApi;

public class InterviewRepository extends BaseMvpView {
    private DefaultHttpApi httpClient = new DefaultHttpApi();

    public InterviewRepository(Context context) {
        super(context);
    }

    /**
     * Sent as a form post, while getContract and saveBankNumber send their maps as a JSON body.
     */
    public void enterInterviewRoom(HashMap<String, Object> map, DataWrapperCallback callback) {
        HttpApi.startPost(mContext, ApiUrls.ENTER_INTERVIEW_ROOM, map, callback);
    }

    public Disposable fetchH5BackAddress(ApiCallback callback) {
        return httpClient.post(ApiUrls.FETCH_H5_BACK_ADDRESS, callback);
    }

    public void getContract(HashMap<String, Object> map, ResponseCallback callback) {
        HttpApi.startPostJson(mContext, ApiUrls.GET_CONTRACT, map, callback);
    }

    public void saveBankNumber(HashMap<String, Object> map, ResponseCallback callback) {
        HttpApi.startPostJson(mContext, ApiUrls.SAVE_BANK_NUMBER, map, callback);
    }

    /**
     * The int type is put into the map as a boxed Long, not an Integer.
     */
    public void uploadDriverLicense(File file, String orderNo, int type, DataWrapperCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("type", (long) type);
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        HttpApi.uploadFile(mContext, ApiUrls.UPLOAD_DRIVER_LICENSE, map, files, callback);
    }

    /**
     * This overload and the one below share a name and parameters apart from the callback type, so
     * the callback's type picks the endpoint: UPLOAD_LIVENESS_DATA here, UPLOAD_LIVENESS_FILES
     * through DefaultHttpApi there.
     */
    public void uploadLivenessData(HashMap<String, Object> map, ArrayList<File> files, DataWrapperCallback callback) {
        HttpApi.uploadFile(mContext, ApiUrls.UPLOAD_LIVENESS_DATA, map, files, callback);
    }

    public void uploadPhoto(File file, String orderNo, int type, DataWrapperCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("type", (long) type);
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        HttpApi.uploadFile(mContext, ApiUrls.UPLOAD_PHOTO, map, files, callback);
    }

    /**
     * Needs no Context, so it is the liveness upload that can run on an instance built with the
     * no-argument constructor.
     */
    public Disposable uploadLivenessData(HashMap<String, Object> map, ArrayList<File> files, ApiCallback callback) {
        return httpClient.postFile(ApiUrls.UPLOAD_LIVENESS_FILES, map, files, callback);
    }

    public InterviewRepository() {
        super(null);
    }
}
