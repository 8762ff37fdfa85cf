/*
 * Previews a photo just taken from a local path and lets the user retake it or upload it. Back
 * finishes without setting a result. Retake sets result code 0. Confirm posts the file as the
 * multipart field "img", and when the server returns code "0" it finishes with RESULT_OK, the
 * local path and the returned image URL. A modal dialog built once and reused covers the request,
 * and both callbacks dismiss it before handling the outcome. The decoded preview bitmap belongs to
 * this activity and is recycled in onDestroy.
 */
package com.ellezo.remotesign.sign.launch.multiple.ICBC;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.UploadOtherResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import java.io.File;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ICBCPreviewPicActivity extends BaseActivity {

    private FrameLayout mBackFl;
    private ImageView mPicPreviewIv;
    /**
     * Kept only so onDestroy can recycle it; it stays null when the path is empty or decoding
     * fails.
     */
    private Bitmap bitmap;
    private ImageView mReTakeIv;
    private ImageView mConfirmIv;
    private Dialog mUploadDialog;
    /**
     * Path from the "photo_path" extra, also returned on success so the caller gets both the local
     * file and its uploaded URL.
     */
    private String picPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture_icbc);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBackFl = findViewById(R.id.fl_preview_back);
        mPicPreviewIv = findViewById(R.id.iv_preview_picture);
        mReTakeIv = findViewById(R.id.iv_preview_retake);
        mConfirmIv = findViewById(R.id.iv_preview_confirm);
    }

    private void initData() {
        picPath = getIntent().getStringExtra("photo_path");
        if (!TextUtils.isEmpty(picPath)) {
            bitmap = BitmapFactory.decodeFile(picPath);
            if (bitmap != null) {
                mPicPreviewIv.setImageBitmap(bitmap);
            }
        }
    }

    private void initEvent() {
        mBackFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mReTakeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The taking screen answers any non-OK
                // result by deleting this photo and staying open for another shot.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mConfirmIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the file no longer exists the click does nothing: no dialog, no request, no
                // message.
                File imgFile = new File(picPath);
                if (imgFile.exists()) {

                    showUploadDialog();

                    // The whole file becomes the body of the part, sent under the name "img" with
                    // the file's own name.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
                    //最后创建一个MultipartBody.Part 传递给服务器 RequestBody 写好的document 和文件的流
                    MultipartBody.Part requestFileBody = MultipartBody.Part.createFormData("img", imgFile.getName(), requestFile);

                    Call<UploadOtherResult> mPicUpCall = RetrofitHelper.getInstance().create(RequestService.class).updateOtherImg(requestFileBody);
                    mPicUpCall.enqueue(new Callback<UploadOtherResult>() {
                        @Override
                        public void onResponse(Call<UploadOtherResult> call, Response<UploadOtherResult> response) {
                            // Dismissed before any branch so the dialog never stays up once the
                            // request has answered.
                            dismissUploadDialog();
                            UploadOtherResult body = response.body();
                            // Success needs a 2xx status, a parsed body and a body code equal to
                            // the string "0". Any other code shows the server's msg, and a missing
                            // body shows the generic failure text.
                            if (response.isSuccessful() && body != null && "0".equals(body.getCode())) {
                                Intent intent = new Intent();
                                intent.putExtra("photo_path", picPath);
                                intent.putExtra("photo_url", body.getData().getImgUrl());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                showErrorInfo(body != null ? body.getMsg() : "材料上传失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadOtherResult> call, Throwable t) {
                            dismissUploadDialog();
                            // Timeouts get a message asking the user to check the network, and all
                            // other failures get the generic retry text.
                            if (t instanceof SocketTimeoutException) { // 超时异常
                                showErrorInfo("材料上传超时，请检查网络后重试");
                            } else {
                                showErrorInfo("材料上传失败，请稍后重试");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        dismissUploadDialog();
        mUploadDialog = null;
    }


    /**
     * 显示上传图片的对话框
     */
    private void showUploadDialog() {
        if (mUploadDialog == null) {
            initUploadDialog();
        }
        // The size is applied after show() on every call, fixing the dialog at 300 by 100 dp
        // converted to pixels.
        mUploadDialog.show();
        //调整dialog背景大小
        if (mUploadDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = mUploadDialog.getWindow().getAttributes();
            layoutParams.height = ScreenUtil.dip2px(100);
            layoutParams.width = ScreenUtil.dip2px(300);
            mUploadDialog.getWindow().setAttributes(layoutParams);
        }
    }

    private void initUploadDialog() {
        mUploadDialog = new Dialog(ICBCPreviewPicActivity.this);
        // A touch outside does not close it. It closes through its own text view,
        // dismissUploadDialog or the back key, and closing it does not cancel the running request.
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mUploadDialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout visible.
            mUploadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = View.inflate(ICBCPreviewPicActivity.this, R.layout.dialog_upload, null);
        view.findViewById(R.id.tv_upload_idcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
            }
        });
        mUploadDialog.setContentView(view);
    }

    private void dismissUploadDialog() {
        // Guarded so it does nothing when the dialog was never built or the user already closed
        // it.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }

}
