/*
 * Sends one log file that Logan hands to sendLog as a multipart upload to the log endpoint, with
 * an empty form map, through DefaultHttpApi. The callback only records the outcome: a failure is
 * logged with the file name and a success with the response code. Nothing is retried.
 */
package com.calratec.foundation.umcustom;

import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.viewmodel.ApiResponseState;
import com.dianping.logan.SendLogRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import api.DefaultHttpApi;

/**
 * 把 Logan 交来的当天日志文件上传到后台（加密信封 + 文件，经 DefaultHttpApi，不需要 Activity）
 */
public class LocalLogUploader extends SendLogRunnable {

    @Override
    public void sendLog(File logFile) {
        ArrayList<File> files = new ArrayList<>();
        files.add(logFile);
        new DefaultHttpApi().postFile(ApiUrls.UPLOAD_LOG, new HashMap<>(), files, new ApiCallback() {
            @Override
            public void apiCallStates(ApiResponseState state) {
                // Only the failure state is logged; other state changes are ignored.
                if (state.getCurrentState() == ApiResponseState.STATE_FAIL) {
                    LogUtils2.e("LocalLogUploader: upload failed " + logFile.getName());
                }
            }

            @Override
            public void apiCallStateSuccess(DataWrapper dataWrapper) {
                LogUtils2.i("LocalLogUploader", "uploaded, code " + dataWrapper.getCode());
            }
        });
    }
}
