/*
 * Uploads one local file to the upload endpoint as a multipart POST, together with the order and
 * assurer numbers from an ElectronSignBean. OssUpload builds and queues the request. The shared
 * listener field turns the response into one UploadListener callback: onUploadSuccess with the
 * server's data string, or onDownloadFailed on a network failure, a non-zero code or a body that
 * is not JSON.
 */
package com.ellezo.sign.util;

import android.content.Context;
import android.text.format.Formatter;

import com.ellezo.sign.callback.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SignFileUpload {

    Context context;
    /**
     * Required: every callback below uses it without a null check.
     */
    private UploadListener onUploadListener;
    StringRequest request;
    String path;

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
            // Transport failures go to the same failure callback as server-side rejections, so the
            // listener cannot tell them apart.
            onUploadListener.onDownloadFailed();
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }

        @Override
        public void onSucceed(int what, Result<String> response) {
            // Success needs code "0"; then "data" goes to the listener. Any other code shows "msg"
            // and reports failure. If the body is not JSON, failure is reported as well.
            String result = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("code"))) {
                    onUploadListener.onUploadSuccess(jsonObject.getString("data"));
                } else {
                    Toast.custom(jsonObject.getString("msg"));
                    onUploadListener.onDownloadFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onUploadListener.onDownloadFailed();
            }
            super.onSucceed(what, response);
        }
    };

    public SignFileUpload(Context context, UploadListener onUploadListener) {
        this.context = context;
        this.onUploadListener = onUploadListener;
    }


    public void OssUpload(String path, ElectronSignBean electronSignBean) {
        this.path=path;
        // Each call replaces request, so this object keeps a reference only to the latest upload.
        request = new StringRequest(SessionUtils.getICBCUpload() + "upload/fileUpload", RequestMethod.POST);
        request.add("orderNo", electronSignBean.getOrderNo());
        request.add("file", new FileBinary(new File(path)));
        request.add("assurerNo", electronSignBean.getAssurerNo());
        Formatter.formatFileSize(context,new File(path).length());
        // Config.UPFILE is passed as the request id, but onSucceed ignores the id, so every
        // response is handled as an upload result.
        CallServer.getInstance().add(context, Config.UPFILE, request, httpListener, true, true, true, Config.LoadWiat);
    }


}
