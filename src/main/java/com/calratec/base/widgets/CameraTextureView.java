/*
 * Shows the camera preview in a TextureView and takes photos with the legacy
 * android.hardware.Camera API. Each constructor installs a surface-texture listener that records
 * when the texture is ready and releases the camera when the texture is destroyed. startPreview
 * opens the back camera, or a front one if there is none, configures it and attaches it to the
 * texture; if the texture is not ready yet, the listener attaches it later. take captures a JPEG,
 * stops the preview and hands the bytes to PhotoSaver, which writes a PNG under the public DCIM
 * folder on its own thread and reports the path to the listener.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraTextureView extends TextureView {

  public CameraTextureView(Context context) {
    super(context);
    initCamera();
  }

  public CameraTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCamera();
  }

  public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initCamera();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initCamera();
  }

  public interface OnSaveDoneListener {
    void onDone(String path);
  }

  /**
   * Null until startPreview or the flash toggle opens a camera, and set back to null when the
   * texture is destroyed; being public, outside code can reach the same instance.
   */
  public Camera camera;
  private boolean flashLightOn;           //是否正在使用闪光灯

  /**
   * 拍照后保存文件的方法
   */
  Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

      // The preview stays frozen on the captured frame until startPreview is called again, which
      // restarts it on the open camera.
      CameraTextureView.this.camera.stopPreview();
      new PhotoSaver(data).save();
    }
  };
  //保存完成后的回调
  private OnSaveDoneListener saveDoneListener;
  //拍出来的照片保存的名字
  private String fileName;
  //等待surfaceviw可使用的标记位
  private boolean previewReady = false;
  //surfaceview可使用时保存的纹理
  private SurfaceTexture surfaceTexture = null;
  //摄像头id
  private int cameraId = -1;
  //是否已开始预览
  private boolean previewing = false;

  /**
   * 检查相机实例是否为空
   */
  private void checkCameraOpen() {

    if (camera == null) {
      throw new NullPointerException("camera must be open");
    }
  }

  /**
   * 寻找后置摄像头id
   */
  private int findBackCameraId() {
    // Returns the index of the first back-facing camera, or -1 when the device has none.
    Camera.CameraInfo info = new Camera.CameraInfo();
    int numCameras = Camera.getNumberOfCameras();
    for (int i = 0; i < numCameras; i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 选择照片尺寸
   */
  private Camera.Size chooseSize(List<Camera.Size> sizes) {
    // Keeps sizes whose width lies strictly between 1000 and 2000 and takes the narrowest, the
    // first one on a tie; widths 640, 1280, 1920 and 2560 give 1280. If no size qualifies, the
    // first listed size is used, and an empty list gives null.
    Camera.Size chosenSize = null;
    List<Camera.Size> filterSizes = new ArrayList<>();

    for (Camera.Size s : sizes) {
      if (s.width > 1000 && s.width < 2000) {
        filterSizes.add(s);
      }
    }
    if (filterSizes.size() > 0) {
      chosenSize = filterSizes.get(0);

      for (int i = 0; i < filterSizes.size(); i++) {
        if (chosenSize.width > filterSizes.get(i).width) {
          chosenSize = filterSizes.get(i);
        }
      }

    } else {
      if (sizes.size() > 0) {
        chosenSize = sizes.get(0);
      }
    }
    return chosenSize;
  }

  /**
   * 初始化相机
   */
  public void initCamera() {
    // The listener is the only place previewReady and surfaceTexture are set, so startPreview can
    // attach the preview only after onSurfaceTextureAvailable has run.
    this.setSurfaceTextureListener(new SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
          previewReady = true;
          surfaceTexture = surface; // 当surfaceview纹理（SurfaceTexture）准备完毕的时候设置可使用标记位并保存纹理对象

          // The camera is null here when startPreview has not run yet; startPreview attaches the
          // texture itself in that case.
          if (null != camera) {
            camera.setPreviewTexture(surface);          //给Camera设置预览的View
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (camera != null) {
          camera.stopPreview();
          camera.release();
          camera = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; the camera is
        // released first, so a later startPreview opens a new one.
        return true;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      }
    });
  }

  /**
   * 返回当前是否开启闪光灯
   */
  public boolean isFlashLightOn() {

    return flashLightOn;
  }

  /**
   * 开关闪光灯
   */
  public void openOrCloseFlashLight() {
    // Both branches open the default camera if none is open. flashLightOn changes only after
    // setParameters succeeds; on failure a toast is shown and the flag keeps its old value.
    if (flashLightOn) {           //如果正在使用，关闭闪光灯
      try {
        if (camera == null) {
          camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters(); // 获取相机参数
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // FLASH_MODE_OFF 表示关闭闪光灯
        camera.setParameters(parameters); // 设置相机参数
        flashLightOn = false;         //设置为关闭闪光灯
      } catch (Exception e) {
        ToastUtils.showShortToast("关闭闪光灯失败");
      }
    } else {
      try {
        if (camera == null) {
          camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // 打开物理闪光灯
        camera.setParameters(parameters); // 设置相机参数
        flashLightOn = true;
      } catch (Exception e) {
        ToastUtils.showShortToast("打开闪光灯失败");
      }
    }
  }

  /**
   * 设置保存完毕后的回调
   */
  public void setOnTakeSavePhotoDoneListener(OnSaveDoneListener lis) {
    this.saveDoneListener = lis;
  }

  /**
   * 打开相机，并给相机配置参数信息
   */
  public void startPreview(String fn) throws Exception {

    // Stored for PhotoSaver, which reads it only when it runs, so a photo is saved under the last
    // name passed here.
    this.fileName = fn;

    if (camera != null) {              //如果这时候摄像头已经开启，直接开启预览效果
      // Without an available texture the preview starts unattached, and onSurfaceTextureAvailable
      // attaches it later.
      if (previewReady) {               // 如果纹理不可用则不能调用camera.setPreviewTexture方法
        try {
          camera.setPreviewTexture(surfaceTexture);
        } catch (IOException t) {
          t.printStackTrace();
        }
      }
      camera.startPreview();
    } else {                     //开启相机
      // Prefers the back camera and falls back to the first front-facing one.
      cameraId = findBackCameraId();
      if (cameraId == -1) {
        cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
      }
      if (cameraId != -1) {
        camera = Camera.open(cameraId);     //打开相机
      }

      Camera.Parameters parameter = camera.getParameters();
      Camera.Size size = chooseSize(camera.getParameters().getSupportedPictureSizes());

      if (previewReady) {                             //在surfaceview可用的时候设置预览纹理
        try {
          camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {

          e.printStackTrace();
        }
      }

      // The picture size from chooseSize, automatic flash and continuous focus are set only when
      // the camera is first opened; the branch above reuses whatever the open camera already has.
      parameter.setPictureSize(size.width, size.height);
      parameter.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
      parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);   //连续对焦
      camera.setParameters(parameter);
      camera.startPreview();
    }
    previewing = true;                    //表示相机已经打开
  }

  /**
   * 切换前后相机
   */
  public void switchCamera() {
    // stopPreview is called only once startPreview has run.
    if (previewing && camera != null) {
      camera.stopPreview();
    }

    if (camera != null) {
      camera.release();
    }

    // With no recorded camera id, the current camera is treated as front-facing, so the switch
    // goes to the back camera.
    int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    if (cameraId != -1) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, info);
      facing = info.facing;
    }
    if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
      cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    } else {
      cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    // The new camera is attached to the stored texture and started with its default parameters;
    // the picture size, flash and focus from startPreview are not applied to it.
    camera = Camera.open(cameraId);

    try {
      camera.setPreviewTexture(surfaceTexture);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    camera.startPreview();
  }

  /**
   * Same search as findBackCameraId for any facing value: the first matching index, or -1.
   */
  private int findCameraId(int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == facing) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 拍照
   */
  public void take() {
    if (camera != null) {
      // Only the JPEG callback is given, so pictureCallback receives compressed JPEG bytes; with
      // no open camera this does nothing.
      camera.takePicture(null, null, pictureCallback);
    }
  }


  /**
   * Writes one captured photo on a background thread that save starts.
   */
  private class PhotoSaver implements Runnable {
    private byte[] data;

    public PhotoSaver(byte[] data) {

      this.data = data;
    }

    @Override
    public void run() {
      FileOutputStream fos = null;
      BufferedOutputStream bos = null;
      try {
        String fn = fileName;
        // Files go to DCIM/hshc in public external storage, and the folder is created if it is
        // missing.
        String fPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + "/hshc";
        FileUtils.createOrExistsDir(fPath);
        File file = new File(fPath, fn);
        fos = new FileOutputStream(file);

        bos = new BufferedOutputStream(fos);

        // The JPEG bytes are decoded to a bitmap and written again as PNG, which is lossless, so
        // the quality value 100 is ignored.
        Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);

        bitMap.compress(Bitmap.CompressFormat.PNG, 100, bos);         //将压缩图片数据放到buffer
        bos.flush();
        bos.close();
        fos.close();//关闭文件操作流

        // The listener runs on this worker thread, not the main thread, and is skipped when any
        // step above throws.
        if (saveDoneListener != null) {
          saveDoneListener.onDone(fPath + "/" + fn);
        }
        LogUtils2.e("照片已保存", file.getAbsolutePath());
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          // Closing the buffered stream also closes the file stream under it, so only one of the
          // two needs closing.
          if (bos != null) {
            bos.close();
          } else if (fos != null) {
            fos.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    public void save() {
      // Each call starts a new thread, and nothing joins or tracks it.
      new Thread(this).start();
    }
  }
}
