/*
 * Runs the capture step with the legacy android.hardware.Camera API on a SurfaceView. Creating the
 * surface schedules opening the camera and binding the click listeners 500 ms later, so the
 * shutter does nothing until then. A capture is saved as a JPEG under a "hrfaxsign" folder on
 * external storage and opened in PreviewPicActivity; a confirmed result is passed up with the
 * direction flag and this screen finishes, while any other result deletes the file so the user can
 * shoot again.
 */
package com.ellezo.remotesign.sign.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.common.callback.NoDoubleClickListener;
import com.ellezo.remotesign.utils.CameraSizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoAvtivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = TakePhotoAvtivity.class.getSimpleName();
    private SurfaceView mCameraSv;          // 相机预览
    private FrameLayout mBackFl;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Comes from the caller and picks the title, the overlay image and the flag forwarded to the
     * preview and back to the caller.
     */
    private boolean isFront;
    private ImageView mCameraBgIv;          // 拍摄提示层
    private ImageView mTakePhotoIv;
    private TextView mTitleTv;
    /**
     * Path of the latest capture, cleared once a non-confirmed preview result deletes it.
     */
    private String mPicPath;
    /**
     * onActivityResult switches only on the result code and never checks this value.
     */
    private final int REQUEST_CODE = 101;   // 请求预览界面
    private final Handler mHandler = new Handler();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takephoto);
        initView();
        initData();
    }

    private void initView() {
        mCameraSv = (SurfaceView) findViewById(R.id.sv_takephoto_preview);
        mBackFl = (FrameLayout) findViewById(R.id.fl_takephoto_back);
        mTitleTv = (TextView) findViewById(R.id.tv_takephoto_title);
        mCameraBgIv = (ImageView) findViewById(R.id.iv_takephoto_bg);
        mTakePhotoIv = (ImageView) findViewById(R.id.iv_takephoto_start);

        initSurfaceView();
    }

    private void initSurfaceView() {
        mSurfaceHolder = mCameraSv.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(this);
    }

    private void initData() {
        // A missing flag means true here, while the preview and full-screen screens default to
        // false.
        isFront = getIntent().getBooleanExtra("photo_direction", true);
        mTitleTv.setText(getResources()
                .getString(isFront ? R.string.sign_takephoto_front_title : R.string.sign_takephoto_back_title));
        mCameraBgIv.setImageResource(isFront ? R.mipmap.allimage_personshape : R.mipmap.allimage_personshapereverse);
    }

    /**
     * Runs each time the surface is created, replacing the previous listeners with equivalent
     * ones.
     */
    private void initEvent() {
        mBackFl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        mTakePhotoIv.setOnClickListener(new NoDoubleClickListener() {
            @Override public void onNoDoubleClick(View v) {
                takePhoto();
            }
        });
    }

    // 拍摄照片
    private void takePhoto() {
        // The outer catch handles exceptions thrown synchronously by takePicture, for example when
        // no preview is running, and closes the screen.
        try {
            if (mCamera != null) {
                // Only the JPEG callback is set; it runs on the main thread because the camera was
                // opened there.
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override public void onPictureTaken(byte[] data, Camera camera) {
                        try {
                            File rootFile = new File(Environment.getExternalStorageDirectory().toString()
                                    + File.separator + "hrfaxsign");
                            if (!rootFile.exists()) {
                                rootFile.mkdirs();
                            }
                            File pictureFile = new File(Environment.getExternalStorageDirectory().toString()
                                    + File.separator + "hrfaxsign" + File.separator + System.currentTimeMillis()
                                    + ".jpg");
                            if (!pictureFile.exists()) {
                                pictureFile.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            try {
                                fos.write(data);
                            } finally {
                                fos.close();
                            }
                            mPicPath = pictureFile.getAbsolutePath();

                            startPreviewPicture(mPicPath);
                        } catch (IOException e) {
                            Log.d(TAG, "保存图片失败");
                            Toast.makeText(TakePhotoAvtivity.this, "拍摄失败，请尝试重新拍摄", Toast.LENGTH_SHORT).show();
                            // Capturing stops the preview, so restarting it after a failed save
                            // lets the user shoot again without reopening the camera.
                            camera.startPreview();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(this, "拍摄失败，请尝试重新拍摄", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // 跳转至照片预览界面
    private void startPreviewPicture(String photoPath) {
        Intent intent = new Intent();
        intent.setClass(this, PreviewPicActivity.class);
        intent.putExtra("photo_direction", isFront);
        intent.putExtra("photo_path", photoPath);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Java matches case labels regardless of order, so RESULT_OK reaches its case although
        // default is written first. Retake or back on the preview gives RESULT_CANCELED: the file
        // is deleted, mPicPath cleared and this screen stays open.
        switch (resultCode) {
            default:
                if (!TextUtils.isEmpty(mPicPath)) {
                    File file = new File(mPicPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                mPicPath = null;
                break;
            case Activity.RESULT_OK:
                // With RESULT_OK but no data the screen still finishes without setting a result,
                // so its caller sees RESULT_CANCELED.
                if (data != null) {
                    // Adds the direction to the intent that already carries photo_path and
                    // photo_url from the preview screen.
                    data.putExtra("photo_direction", isFront);
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears the pending delayed open so it cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        releaseCamera();
    }

    @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // The handler already runs on the main thread, so runOnUiThread executes this body
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        initCamera();
                        initEvent();
                    }
                });
            }
        }, 500);
    }

    @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cancelling the pending open and releasing here means the next surfaceCreated starts from
        // a closed camera.
        mHandler.removeCallbacksAndMessages(null);
        releaseCamera();
    }

    private void initCamera() {
        if (mCamera != null) {
            releaseCamera();
        }

        try {
            // Opens the first back-facing camera; it returns null when the device has none and
            // throws RuntimeException when the camera is in use or unavailable.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            // mCamera stays null, so takePhoto does nothing when the shutter is tapped.
            return;
        }

        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    private void configCameraParams() {
        Camera.Parameters parameters = mCamera.getParameters();

        // Any orientation other than landscape is treated as portrait, rotating the preview
        // display by 90 degrees.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }

        Camera.Size photoSize = CameraSizeUtils.getPropPictureSize(parameters.getSupportedPictureSizes(), 1080);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Camera.Size previewSize =
                CameraSizeUtils
                        .getCloselyPreSize(false, displayMetrics.heightPixels,
                                displayMetrics.widthPixels, parameters.getSupportedPreviewSizes());
        parameters.setPictureSize(photoSize.width, photoSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // Continuous video focus is used only when listed as supported; otherwise the camera keeps
        // its default focus mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        mCamera.setParameters(parameters);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared and the preview stopped before release; nulling the field
            // makes later calls no-ops and lets initCamera open afresh.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
