/*
 * Uploads one local file of the order to the bank's upload service (the upload host of the order),
 * then tells the listener the reply's data (the stored file name) or the failure.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;

import com.ellezo.sign.util.Toast;
import com.ellezo.signvisa.callback.UploadListener;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the screen and the listener, so every call to upload reports through the same listener,
 * and each call sends its own request.
 */
public class FileUploader {

    private final Activity activity;
    private final UploadListener listener;

    public FileUploader(Activity activity, UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Posts the file at path as the "file" field, with the order number and the assurer number.
     * The upload host is used as a prefix with no separator added, so it must end with a slash to
     * form a valid address.
     */
    public void upload(String path, ElectronSignBean electronSignBean) {
        StringRequest request = new StringRequest(electronSignBean.getUploadHost() + "upload/fileUpload", RequestMethod.POST);
        request.add("orderNo", electronSignBean.getOrderNo());
        request.add("file", new FileBinary(new File(path)));
        request.add("assurerNo", electronSignBean.getAssurerNo());
        CallServer.getInstance().add(activity, Config.UPFILE, request, new SimpleHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                try {
                    // A reply whose code is "0" passes its data string to the listener. Any other
                    // code shows the server's msg and reports failure, so each reply leads to
                    // exactly one callback.
                    JSONObject jsonObject = new JSONObject(response.getResult());
                    if ("0".equals(jsonObject.getString("code"))) {
                        listener.onUploadSuccess(jsonObject.getString("data"));
                    } else {
                        Toast.custom(jsonObject.getString("msg"));
                        listener.onDownloadFailed();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks code, data or msg, also ends as a
                    // failure.
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onFailed(int what) {
                // Network and server errors report the same failure as a rejected upload, so the
                // listener cannot tell them apart.
                listener.onDownloadFailed();
            }
        }, true, true, true, Config.SubmitWiat);
    }
}
