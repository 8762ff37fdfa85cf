/*
 * Previews a freshly captured local photo and lets the user retake or confirm it. Retake and back
 * both finish without RESULT_OK, which the camera screen treats as a signal to delete the file.
 * Confirm uploads the file through OssUploadHelper while a fixed-size dialog is shown, and on
 * success returns the local path and remote URL with RESULT_OK.
 */
package com.ellezo.remotesign.sign.photo;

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
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.oss.OnOssUploadListener;
import com.ellezo.remotesign.oss.OssUploadHelper;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import java.io.File;

public class PreviewPicActivity extends BaseActivity {
    private FrameLayout mBackFl;
    private ImageView mPicPreviewIv;
    private ImageView mReTakeIv;
    private ImageView mConfirmIv;
    private String picPath;
    private boolean isFront;
    private Bitmap bitmap;
    private Dialog mUploadDialog;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBackFl = (FrameLayout) findViewById(R.id.fl_preview_back);
        mPicPreviewIv = (ImageView) findViewById(R.id.iv_preview_picture);
        mReTakeIv = (ImageView) findViewById(R.id.iv_preview_retake);
        mConfirmIv = (ImageView) findViewById(R.id.iv_preview_confirm);
    }

    private void initData() {
        Intent intent = getIntent();
        picPath = intent.getStringExtra("photo_path");
        isFront = intent.getBooleanExtra("photo_direction", false);

        // An empty path leaves bitmap null, which onDestroy tolerates.
        if (!TextUtils.isEmpty(picPath)) {
            bitmap = BitmapFactory.decodeFile(picPath);
            if (bitmap != null) {
                mPicPreviewIv.setImageBitmap(bitmap);
            }
        }
    }

    private void initEvent() {
        mBackFl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // No setResult call, so the caller receives RESULT_CANCELED, the same outcome as
                // retake.
                finish();
            }
        });

        mReTakeIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        mConfirmIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                File pictureFile = new File(picPath);
                // A missing file makes the tap do nothing, with no dialog and no message.
                if (pictureFile.exists()) {
                    showUploadDialog();
                    doOssUpload(pictureFile.getAbsolutePath());
                }
            }
        });
    }

    private void doOssUpload(final String absolutePath) {
        if (!TextUtils.isEmpty(absolutePath)) {
            OssUploadHelper ossUploadHelper = new OssUploadHelper(this);
            ossUploadHelper.OssUpload(absolutePath, new OnOssUploadListener() {
                @Override public void onUploadSuccess(String url) {
                    dismissUploadDialog();
                    Intent data = new Intent();
                    // The caller adds its own direction flag to this intent before passing it up,
                    // so only path and URL are set here.
                    data.putExtra("photo_path", absolutePath);
                    data.putExtra("photo_url", url);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

                // The dialog closes and the activity stays open with the file intact, so confirm
                // can be tapped again to retry.
                @Override public void onDownloadFailed() {
                    dismissUploadDialog();
                    showErrorInfo("上传身份证失败，请重试！");
                }
            });
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the decoded pixels; clearing the field keeps the recycled bitmap from
        // being used again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Dismissing before dropping the reference keeps a showing dialog from outliving the
        // destroyed activity's window.
        dismissUploadDialog();
        mUploadDialog = null;
    }

    private void showUploadDialog() {
        // Created lazily on first show and reused for later attempts.
        if (mUploadDialog == null) {
            initUploadDialog();
        }
        mUploadDialog.show();

        // The size is applied after show() on every call: 300 by 100 dp, converted to pixels by
        // ScreenUtil.dip2px.
        WindowManager.LayoutParams layoutParams = mUploadDialog.getWindow().getAttributes();
        layoutParams.height = ScreenUtil.dip2px(100);
        layoutParams.width = ScreenUtil.dip2px(300);
        mUploadDialog.getWindow().setAttributes(layoutParams);
    }

    private void initUploadDialog() {
        mUploadDialog = new Dialog(this);
        // Outside taps do not close the dialog; the button inside or the back key still can.
        mUploadDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView, which is why the content is
        // attached last.
        mUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (mUploadDialog.getWindow() != null) {
            mUploadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        View content = View.inflate(this, R.layout.dialog_upload, null);
        content.findViewById(R.id.tv_upload_idcard).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Closing the dialog does not stop the upload; its callbacks still finish the
                // activity or show the error.
                mUploadDialog.dismiss();
            }
        });
        mUploadDialog.setContentView(content);
    }

    private void dismissUploadDialog() {
        // The checks let this run from the upload callbacks and from onDestroy in either order.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }
}
