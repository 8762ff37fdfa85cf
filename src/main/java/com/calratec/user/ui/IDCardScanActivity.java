/*
 * Lets the user photograph one side of an identity card with the system camera, copies the photo
 * into the cache directory, uploads it through IdVerifyRepository and returns the recognised
 * result. Control runs from the button to capture, onActivityResult, saveCapture, the upload and
 * finally onRecognized. Each failing step shows a toast and leaves the screen open for another
 * try. Only a recognised result for the requested side calls setResult and finishes.
 */
package com.calratec.user.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.repository.IdVerifyRepository;
import com.calratec.user.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 身份证扫描：拍摄 bundle 中 side（0 人像面，1 国徽面）指定的一面，上传识别，
 * 识别结果 {code, msg, data} 以 JSON 放在 extra "info" 中返回
 */
@Route(path = "/hshc_user/idcard_scan_activity")
public class IDCardScanActivity extends BaseNavigationActivity {
    /**
     * Checked in onActivityResult so that results from other requests are ignored.
     */
    private static final int CAPTURE_REQUEST_CODE = 1;

    /**
     * Filled by the router from the starting intent. It may be null, in which case side stays 0
     * and orderId stays empty.
     */
    @Autowired
    Bundle bundle;
    private int side;
    private String orderId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_scan;
    }

    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {
            side = bundle.getInt("side");
            orderId = bundle.getString("orderId", "");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // side is read here, so initData must already have set it. Any value other than 0 is
        // treated as the emblem side.
        setToolBarTitle(side == 0 ? "扫描身份证人像面" : "扫描身份证国徽面");
        findViewById(R.id.btn_scan).setOnClickListener(v -> capture());
    }

    private void capture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that returns no intent, ends silently.
        if (requestCode != CAPTURE_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File image = saveCapture(data);
        if (image == null) {
            ToastUtils.showShortToast(getString(R.string.scan_failed_retry));
            return;
        }
        // orderId is sent with the upload and is empty when the bundle supplied none. Loading is
        // shown for as long as the request runs.
        new IdVerifyRepository(this).uploadId2Verify(image, orderId, new DataWrapperCallback() {
            @Override
            public void success(DataWrapper wrapper) {
                onRecognized(wrapper);
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                ToastUtils.showShortToast(throwable.getMessage());
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onCompleteRequest() {
                hideLoading();
            }
        });
    }

    /** The camera answers with the photo's Uri or, without one, a bitmap under "data". */
    private File saveCapture(Intent data) {
        // There is one file per side, for example idcard_1.jpg for the emblem side, and it is
        // overwritten on each capture because FileOutputStream truncates it first.
        File file = new File(getCacheDir(), "idcard_" + side + ".jpg");
        Uri uri = data.getData();
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } else {
                // If there is neither a Uri nor a Bitmap extra, there is no image to upload.
                return null;
            }
            return file;
        } catch (Exception e) {
            // Any I/O or content-provider error, including a Uri that cannot be opened, counts as
            // no image.
            return null;
        }
    }

    private void onRecognized(DataWrapper wrapper) {
        // Only code 1 is parsed; any other code leaves card null. The toast then shows the server
        // message, or the retry text when that message is null.
        JSONObject card = wrapper.getCode() == 1 ? JSON.parseObject(wrapper.getData()) : null;
        if (card == null) {
            ToastUtils.showShortToast(wrapper.getMsg() == null ? getString(R.string.scan_failed_retry) : wrapper.getMsg());
            return;
        }
        // The recognised side must match the requested one. For example, side 1 with a server side
        // of "front" asks for the emblem face and keeps the screen open.
        if (!(side == 0 ? "front" : "back").equals(card.getString("side"))) {
            ToastUtils.showShortToast(side == 0 ? "请拍摄身份证人像面" : "请拍摄身份证国徽面");
            return;
        }
        JSONObject info = new JSONObject();
        info.put("code", wrapper.getCode());
        info.put("msg", wrapper.getMsg());
        info.put("data", card);
        // The caller gets the code, message and recognised card together as one JSON string.
        setResult(Activity.RESULT_OK, new Intent().putExtra("info", info.toJSONString()));
        finish();
    }
}
