/*
 * Runs a camera preview on a SurfaceView, takes a picture, crops off a 10% border on every side,
 * saves the result as a JPEG on external storage and opens ICBCPreviewPicActivity on it. The
 * camera's lifetime follows the surface: it is opened in surfaceCreated and released in
 * surfaceDestroyed and again in onDestroy. An orientation listener, enabled from onStart to
 * onStop, keeps the rotation of captured pictures matched to how the device is held. A RESULT_OK
 * from the preview is passed on to this screen's caller with the slot index added, and any other
 * result deletes the saved file so the user can shoot again.
 */
package com.ellezo.remotesign.sign.launch.multiple.ICBC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ICBCTakePicAvtivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = ICBCTakePicAvtivity.class.getSimpleName();
    /**
     * Request code for the preview screen. onActivityResult does not check it because that is the
     * only activity started for a result here.
     */
    private final int REQUEST_CODE = 101;
    private SurfaceView mCameraSv;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private FrameLayout mBackFl;
    private TextView mTitleTv;
    private ImageView mTakePhotoIv;
    private String mPicPath;
    /**
     * Slot index from "icbc_pic_index" (default 0), forwarded to the preview and put back into the
     * result on success.
     */
    private int index;
    /**
     * Created in initData, enabled and disabled in onStart and onStop, and dropped in onDestroy.
     */
    IOrientationEventListener orientationEventListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takephoto_icbc);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mCameraSv = findViewById(R.id.sv_takephoto_preview);
        mBackFl = findViewById(R.id.fl_takephoto_back);
        mTitleTv = findViewById(R.id.tv_takephoto_title);
        mTakePhotoIv = findViewById(R.id.iv_takephoto_start);
        initSurfaceView();
    }

    private void initSurfaceView() {
        mSurfaceHolder = mCameraSv.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Keeps the screen on while the surface is shown and registers this activity so the camera
        // follows the surface's lifecycle.
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(this);
    }

    private void initData() {
        index = getIntent().getIntExtra("icbc_pic_index", 0);
        orientationEventListener = new IOrientationEventListener(ICBCTakePicAvtivity.this);
    }

    private void initEvent() {
        mBackFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTakePhotoIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                takePhoto();
            }
        });
    }

    private void takePhoto() {
        // No camera is open before surfaceCreated, after surfaceDestroyed or when opening failed,
        // so a tap then does nothing.
        if (mCamera != null) {
            // Only the JPEG callback is supplied, so data holds compressed JPEG bytes that
            // decodeByteArray turns back into a bitmap.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    camera.startPreview();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        // 裁掉四周各 10%
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, (int)(bitmap.getWidth() * 0.1), (int)(bitmap.getHeight() * 0.1)
                                , (int)(bitmap.getWidth() * 0.8), (int)(bitmap.getHeight() * 0.8));
                        // The crop keeps the middle 80% of each side; for a 4000×3000 capture it
                        // starts at (400, 300) and keeps 3200×2400.
                        if (newBitmap != null) {
                            // Named by the current time in milliseconds in the external storage
                            // root, so successive shots get distinct files.
                            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + System.currentTimeMillis() + ".jpg");
                            FileOutputStream outputStream = null;
                            BufferedOutputStream bos = null;
                            try {
                                outputStream = new FileOutputStream(file);
                                bos = new BufferedOutputStream(outputStream);
                                // Written at maximum JPEG quality, then flushed and closed before
                                // the path is recorded, so the preview reads a complete file. A
                                // write error is only logged, and no preview opens.
                                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                                mPicPath = file.getAbsolutePath();//返回图片地址
                                startPreviewPicture(mPicPath);
                            } catch (Exception e) {
                                Log.d(TAG, "保存图片失败");
                            } finally {
                                // Both bitmaps are recycled whether or not saving worked, because
                                // the preview decodes its own copy from the file.
                                bitmap.recycle();
                                newBitmap.recycle();
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    private void startPreviewPicture(String mPicPath) {
        Intent intent = new Intent();
        intent.setClass(ICBCTakePicAvtivity.this, ICBCPreviewPicActivity.class);
        intent.putExtra("icbc_pic_index", index);
        intent.putExtra("photo_path", mPicPath);
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The preview's intent already holds photo_path and photo_url, so the index is added and
        // that same intent is returned. A RESULT_OK without data still finishes, but without
        // setting a result.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                data.putExtra("icbc_pic_index", index);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } else {
            // Retake (code 0) and back (no result) both land here: the saved file is deleted and
            // the camera screen stays open.
            if (!TextUtils.isEmpty(mPicPath)) {
                File imgFile = new File(mPicPath);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            }
            mPicPath = null;
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        orientationEventListener = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One device model, matched by exact Build.MODEL, skips orientation tracking. onStop skips
        // it too, so enable and disable stay paired.
        if (Build.MODEL.equals("OPPO A59m")) return;
        orientationEventListener.enable();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.MODEL.equals("OPPO A59m")) return;
        orientationEventListener.disable();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only once the surface exists, because setPreviewDisplay needs a live
        // holder.
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void initCamera() {
        // Any camera still held is released first, because this process cannot open the same
        // camera twice.
        if (mCamera != null) {
            releaseCamera();
        }
        //获取相机实例
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        // Camera.open() takes the first back-facing camera and returns null when there is none,
        // which is reported with a toast.
        if (mCamera == null) {
            Toast.makeText(ICBCTakePicAvtivity.this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            //设置相机参数
            configCameraParams();
            //开启相机预览
            mCamera.startPreview();

        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    private void configCameraParams() {
        Camera.Parameters parameters = mCamera.getParameters();

        // Any configuration other than landscape counts as portrait and rotates the preview by 90
        // degrees, while landscape keeps 0. The "orientation" key is a raw parameter string.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }

        //获取合适的尺寸的图片
        Camera.Size bestPictureSize = CameraSizeUtils.getPropPictureSize(parameters.getSupportedPictureSizes(), 1080);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Camera.Size closelyPreSize = CameraSizeUtils.getCloselyPreSize(false, dm.heightPixels, dm.widthPixels
                , parameters.getSupportedPreviewSizes());

        parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
        parameters.setPreviewSize(closelyPreSize.width, closelyPreSize.height);
        //设置对焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
    }


    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared and the preview stopped before release. Nulling mCamera
            // stops takePhoto and the orientation listener from using it and makes the second
            // call, from surfaceDestroyed and then onDestroy, do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * Returns a copy rotated by angle degrees and recycles the input. If the copy cannot be
     * allocated, the input itself is returned, so callers must use only the returned bitmap.
     */
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bmp2 = null;
        try {
            bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (bmp2 == null) {
            bmp2 = bitmap;
        }
        if (bitmap != bmp2) {
            bitmap.recycle();
        }

        return bmp2;
    }

    public class IOrientationEventListener extends OrientationEventListener {

        public IOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int i) {
            // An unknown angle, reported when the device lies nearly flat, leaves the last
            // rotation in place.
            if (ORIENTATION_UNKNOWN == i) return;
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // Rounds to the nearest multiple of 90: 44 gives 0, 46 gives 90, and 350 gives 360,
            // which the modulo below folds back to the same rotation as 0.
            int orientation = (i + 45) / 90 * 90;
            int rotation = 0;
            // Camera 0 is examined. For a back sensor at 90 held at 270, the result is
            // (90+270)%360 = 0; for a front sensor at 270 held at 90, it is (270-90+360)%360 =
            // 180, because front images are mirrored.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - orientation + 360) % 360;
            } else {
                rotation = (info.orientation + orientation) % 360;
            }
            Log.e("TAG", "orientation: " + orientation);
            // setRotation changes only the orientation of JPEGs captured afterwards, not the live
            // preview. The parameters are read back each time so the other settings are kept.
            if (mCamera != null) {
                Camera.Parameters parameter = mCamera.getParameters();
                parameter.setRotation(rotation);
                mCamera.setParameters(parameter);
            }
        }
    }
}
