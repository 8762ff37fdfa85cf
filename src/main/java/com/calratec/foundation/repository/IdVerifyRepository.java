/*
 * Uploads one identity image for verification as a multipart request, with the order number as the
 * only form field, and hands the server reply to the caller's callback.
 */
package com.calratec.foundation.repository;

import android.content.Context;

import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.mvpview.BaseMvpView;
import com.calratec.foundation.http.HttpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class IdVerifyRepository extends BaseMvpView {

    public IdVerifyRepository(Context context) {
        super(context);
    }

    /**
     * The single file is wrapped in a list because HttpApi.uploadFile takes a list of files.
     */
    public void uploadId2Verify(File file, String orderNo, DataWrapperCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo",orderNo);
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        HttpApi.uploadFile(mContext, ApiUrls.UPLOAD_ID_2_VERIFY, params,files , callback);
    }
}
