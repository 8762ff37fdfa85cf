/*
 * Captures video through the Android Camera1 API on its own handler thread and hands each frame to
 * a CapturerObserver. Frames go out either as byte arrays from the buffered preview callback or as
 * SurfaceTexture frames when texture capture is chosen. initialize must come first: it stores the
 * context and observer, creates the SurfaceTexture and starts the camera thread. startCapture sets
 * the shared running flag and posts the open, which then sets preview size, fps range and
 * orientation; switchCamera and changeCaptureFormat post onto the same thread, and stopCapture
 * posts the release and waits for it. All posted work carries this object as its token so a stop
 * can cancel it, and each posted step checks the running flag again.
 */
package com.netease.vcloud.video.capture.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraHelper;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Camera1Capturer
        implements CameraVideoCapturer, SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    private static final String TAG = "Camera1Capturer";
    /**
     * Each startCapture resets the attempt count to 0; with a limit of 1, the first failed open
     * makes the count 1, which is not below the limit, so no delayed retry is posted and the
     * failure goes to the outer catch.
     */
    private static final int MAX_OPEN_CAMERA_ATTEMPTS = 1;
    /**
     * Delay before a reposted open attempt, used only while the attempt count is still below
     * MAX_OPEN_CAMERA_ATTEMPTS.
     */
    private static final int OPEN_CAMERA_DELAY_MS = 500;
    /**
     * How long stopCapture waits for the camera thread to finish releasing before it reports a
     * timeout and carries on.
     */
    private static final int CAMERA_STOP_TIMEOUT_MS = 3000;

    /**
     * Shared between caller threads and the camera thread: set by startCapture, cleared by
     * stopCaptureOnCameraThread, and checked by every posted step and frame callback, so work
     * queued before a stop does nothing.
     */
    private final AtomicBoolean mIsCameraRunning = new AtomicBoolean();

    /**
     * Fixes the frame path for the life of the object: true delivers SurfaceTexture frames via
     * onFrameAvailable, false delivers byte arrays via onPreviewFrame with a preview format and
     * callback buffers.
     */
    private final boolean mIsCapturingToTexture;
    /**
     * Guards mPendingCameraSwitch so that only one switch can be queued at a time.
     */
    private final Object mPendingCameraSwitchLock = new Object();
    /**
     * Guards mCameraId between the switch that advances it and the open that reads it.
     */
    private final Object mCameraIdLock = new Object();
    private int mCameraId;
    private Context mApplicationContext;
    private Camera.CameraInfo mCameraInfo;
    private Camera mCamera;
    private CapturerObserver mCaptureObserver = null;
    private CaptureConfig mCaptureConfig;
    private SurfaceView mPreviewDisplay;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Set once in initialize; volatile because caller threads read it to post work while the
     * camera thread runs that work.
     */
    private volatile Handler mCameraThreadHandler;
    /**
     * Number of callback buffers handed to the camera at each preview start; a change through
     * setCallbackBufferNum takes effect at the next preview start.
     */
    private int NUMBER_OF_CAPTURE_BUFFERS = 3;
    /**
     * Keys are the arrays the camera hands back in onPreviewFrame; byte arrays compare by
     * identity, so a lookup succeeds only for an array queued in the current preview.
     */
    private final Map<byte[], ByteBuffer> mQueuedBuffers = new HashMap<byte[], ByteBuffer>();
    /**
     * Passed both to the SurfaceTexture constructor and to the observer with every frame.
     */
    private int mSurfaceTextureId = 10;
    /**
     * The last requested format, kept so that a camera switch can reopen with the same width,
     * height and frame rate.
     */
    private int mRequestedWidth;
    private int mRequestedHeight;
    private int mRequestedFrameRate;

    private boolean mIsNeededAutoFocus = false;
    //CameraEventsHandler
    private final CameraVideoCapturer.CameraEventsHandler mEventsHandler;

    private Camera.AutoFocusCallback mAutoFocusCallBack;
    private AreaFocus mAreaFocus;

    /**
     * Reset on each open, so onFirstFrameAvailable fires once per opened camera.
     */
    private boolean mFirstFrameReported;

    /**
     * When true, the preview size comes from getClosestSupportedSizeRatio instead of
     * getClosestSupportedSize.
     */
    private boolean mRatio = false;
    /**
     * Last requested zoom, clamped only when a camera that supports zoom is open; getCurrentZoom
     * returns it as stored.
     */
    private int mZoomValue = 0;
    private int mMaxZoomValue = 0;
    //Camera 存在问题需要重启后才能使用，Camera Error Callback
    private final Camera.ErrorCallback mCameraErrorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            // Only reports the error: nothing here stops or reopens the camera or changes the
            // running flag.
            String errorMessage;
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                errorMessage = "Camera server died!";
            } else {
                errorMessage = "Camera error: " + error;
            }
            AbstractLog.e(TAG, errorMessage);
            if (mEventsHandler != null) {
                mEventsHandler.onCameraError(errorMessage);
            }
        }
    };

    /**
     * Degrees passed to setDisplayOrientation and reported with every frame; recomputed at each
     * preview start and in onConfigurationChanged.
     */
    private int mDisplayOrientation;
    private int mOpenCameraAttempts; //camera open attempts
    /**
     * Set when a switch is queued and cleared by the posted switch task once that task has
     * reopened the camera, by a full stop, or when the switch task could not be posted.
     */
    private volatile boolean mPendingCameraSwitch;

    //Camera构造函数
    public Camera1Capturer(boolean useFrontCamera,
                    CameraVideoCapturer.CameraEventsHandler eventsHandler,
                    boolean captureToTexture) {
        // Construction fails outright when the device reports no cameras.
        if (Camera1Helper.getCameraCount() == 0) {
            throw new RuntimeException("No cameras available");
        }

        // The facing constant is stored as the id to open; a switch later advances this id through
        // all cameras.
        if (useFrontCamera) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        this.mEventsHandler = eventsHandler;
        mIsCapturingToTexture = captureToTexture;
        AbstractLog.i(TAG, "Camera1Capturer " + "isCapturingToTexture : " + mIsCapturingToTexture);
    }

    @Override
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        // Posted only while capture is running; startPreviewOnCameraThread then does nothing if
        // the chosen configuration equals the one in use, and otherwise restarts the preview.
        maybePostOnCameraThread(new Runnable() {
            @Override
            public void run() {
                startPreviewOnCameraThread(width, height, framerate);
            }
        });
    }

    //Camera FullScreenFocus
    private void fullScreenFocus() {
        if (!mIsCameraRunning.get()) {
            AbstractLog.e(TAG, "fullScreenFocus: Camera is stopped");
            return;
        }
        // Starts one auto-focus pass with mAutoFocusCallBack, and only when FOCUS_MODE_AUTO is
        // listed; failures reading parameters or starting focus are logged and ignored.
        List<String> supportedFocusModes = null;
        try {
            if (mCamera != null) {
                supportedFocusModes = mCamera.getParameters().getSupportedFocusModes();
            }
        } catch (Exception e) {
            AbstractLog.w(TAG, "Set Camera fullScreenFocus fail", e);
            e.printStackTrace();
        }

        if (mCamera != null) {
            if (supportedFocusModes != null) {
                try {
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        mCamera.autoFocus(mAutoFocusCallBack);
                    }
                } catch (Exception e) {
                    AbstractLog.w(TAG, "Set Camera fullScreenFocus fail", e);
                }
            }
        }
    }

    @Override
    public void setAutoFocus(boolean enable) {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setFocusArea(float x, float y, int focusSize) {
        // Needs initialize to have run and a camera to be open; otherwise the request is dropped
        // with a warning.
        if (!isInitialized() || mCamera == null) {
            AbstractLog.w(TAG, "setFocusArea failed because camera not initialized or mCamera == null");
            return;
        }

        // Created lazily and bound to the current camera; a stop destroys it, so the first call
        // after a stop builds a new one.
        if (mAreaFocus == null) {
            mAreaFocus = new AreaFocus(mApplicationContext);
            mAreaFocus.setCamera(mCamera);
        }

        mAreaFocus.focusArea(x, y, focusSize);
    }

    @Override
    public void setFocusAreaCallback(AreaFocusCallback callback) {
        // Has effect only once setFocusArea has created the AreaFocus, and a stop discards it
        // along with this callback.
        if (mAreaFocus != null) {
            mAreaFocus.setFocusCallback(callback);
        }
    }

    @Override
    public void setZoom(int value) {
        // Stored before any camera check, so with no open camera the raw value is kept as given.
        mZoomValue = value;

        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                if (parameters.isZoomSupported()) {

                    // Clamped into 0..max; with a maximum of 30, a request of 45 becomes 30 and -5
                    // becomes 0.
                    mMaxZoomValue = parameters.getMaxZoom();
                    if (mZoomValue > mMaxZoomValue) {
                        mZoomValue = mMaxZoomValue;
                    } else if (mZoomValue < 0) {
                        mZoomValue = 0;
                    }

                    parameters.setZoom(mZoomValue);
                    try {
                        mCamera.setParameters(parameters);
                    } catch (Exception e) {
                        AbstractLog.w(TAG, "Camera setParameters Fail", e);
                    }
                }
            }
        } catch (Exception e) {
            AbstractLog.w(TAG, "et camera zoom para fail", e);
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentZoom() {
        return mZoomValue;
    }

    @Override
    public int getMaxZoom() {
        // Reads the maximum whenever zoom is supported, smooth or not; with no camera, no zoom
        // support or a read failure, it returns the last cached value, which is 0 if none was ever
        // read.
        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                if ((parameters.isZoomSupported() && parameters.isSmoothZoomSupported())) {
                    mMaxZoomValue = parameters.getMaxZoom();
                } else if (parameters.isZoomSupported()) {
                    mMaxZoomValue = parameters.getMaxZoom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMaxZoomValue;
    }

    @Override
    public int setFlash(boolean value) {
        // Returns 2 when torch mode is not offered and 1 when reading parameters throws; it
        // returns 0 otherwise, including when no camera is open, and a setParameters failure is
        // only logged.
        int ret = 0; //0:success, 1=error, 2=not match

        try {
            if (mCamera != null) {

                Camera.Parameters parameters = mCamera.getParameters();
                List<String> flashList = parameters.getSupportedFlashModes();
                if (flashList == null) {
                    ret = 2;
                    return ret;
                }

                if (!flashList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    AbstractLog.i(TAG, "not supported torchflash");
                    ret = 2;
                    return ret;
                }

                if (value) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                try {
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    AbstractLog.w(TAG, "Camera setParameters setFlash failed", e);
                }
            }
        } catch (Exception e) {
            AbstractLog.e(TAG, "set camera flash para Fail", e);
            ret = 1;
        }

        return ret;
    }

    @Override
    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        // A switch needs at least two cameras; otherwise the handler is told at once.
        if (Camera1Helper.getCameraCount() < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }

            return;
        }

        // Check and set happen under one lock, so of two concurrent calls only one queues a switch
        // and the other receives an error.
        synchronized (mPendingCameraSwitchLock) {
            if (mPendingCameraSwitch) {
                AbstractLog.e(TAG, "Ignoring camera switch request.");
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError("Pending camera switch already in progress.");
                }
                return;
            }
            mPendingCameraSwitch = true;
        }

        boolean didPost = maybePostOnCameraThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the camera thread, so the pending flag is cleared and the handler told
                // only after the new camera has been opened.
                switchCameraOnCameraThread();
                setFocus();

                synchronized (mPendingCameraSwitchLock) {
                    mPendingCameraSwitch = false;
                }
                if (switchEventsHandler != null) {
                    if (mCamera == null || !mIsCameraRunning.get()) {
                        switchEventsHandler.onCameraSwitchError("Camera switch failed.");
                    } else {
                        // Facing is read from mCameraInfo, which the reopen has just replaced.
                        switchEventsHandler.onCameraSwitchDone(Camera1Helper.isFrontFacing(mCameraInfo));
                    }
                }
            }
        });
        // Posting fails when capture is not running or the camera thread has quit.
        if (!didPost) {
            synchronized (mPendingCameraSwitchLock) {
                mPendingCameraSwitch = false;
            }
        }
        if (!didPost && switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("Camera is stopped.");
        }
    }

    @Override
    public void onConfigurationChanged() {
        try {
            // Only recomputes the stored orientation sent with later frames and never calls
            // setDisplayOrientation; before the first open mCameraInfo is null, and the resulting
            // exception is caught and logged.
            int rotation = getDeviceOrientation();
            mDisplayOrientation = getCameraDisplayOrientation(rotation, mCameraInfo);
            AbstractLog.i(TAG, "onConfigurationChanged Camera orientation: " + mCameraInfo.orientation
                    + " .Device orientation: " + rotation
                    + " setDisplayOrientation: " + mDisplayOrientation);
        } catch (Exception e) {
            AbstractLog.w(TAG, "onConfigurationChanged failed", e);
        }
    }

    @Override
    public int getExposureCompensation (){
        // Returns 0 when no camera is open or reading parameters fails.
        int currentValue = 0;
        try {
            if(mCamera != null){
                Camera.Parameters parameters = mCamera.getParameters();
                currentValue = parameters.getExposureCompensation();
            }
        } catch (Exception e) {

        }
        return currentValue;
    }

    @Override
    public void setExposureCompensation (int value){
        if(mCamera != null){
            try {
                // No range check is made here; getMin and getMaxExposureCompensation give the
                // bounds, and any exception from setParameters is logged.
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setExposureCompensation(value);
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                AbstractLog.w(TAG, "Camera setParameters setFlash failed", e);
            }
        }
    }

    @Override
    public int getMaxExposureCompensation (){
        // Returns 0 when no camera is open or reading parameters fails.
        int maxValue = 0;
        try {
            if(mCamera != null){
                Camera.Parameters parameters = mCamera.getParameters();
                maxValue = parameters.getMaxExposureCompensation();
            }
        } catch (Exception e) {

        }
        return maxValue;
    }

    @Override
    public int getMinExposureCompensation (){
        // Returns 0 when no camera is open or reading parameters fails.
        int minValue = 0;
        try {
            if(mCamera != null){
                Camera.Parameters parameters = mCamera.getParameters();
                minValue = parameters.getMinExposureCompensation();
            }
        } catch (Exception e) {

        }
        return minValue;
    }

    //camera switch
    private void switchCameraOnCameraThread() {
        // Runs only on the camera thread, inside the task posted by switchCamera.
        checkIsOnCameraThread();

        if (!mIsCameraRunning.get()) {
            AbstractLog.e(TAG, "switchCameraOnCameraThread: Camera is stopped");
            return;
        }

        AbstractLog.i(TAG, "switchCameraOnCameraThread");
        // Releases the current camera without clearing the running flag or cancelling pending
        // tasks, so the reopen below still passes its running check.
        stopCaptureOnCameraThread(false);
        synchronized (mCameraIdLock) {
            // Advances through all cameras and wraps around; with two cameras, id 0 becomes 1 and
            // 1 becomes 0.
            mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        }

        // The stop cleared mCaptureConfig, so preview setup applies the remembered format in full
        // to the new camera.
        startCaptureOnCameraThread(mRequestedWidth, mRequestedHeight, mRequestedFrameRate);
        AbstractLog.i(TAG, "switchCameraOnCameraThread done");
    }

    //StartCapture Method
    @Override
    public void startCapture(final int width, final int height, final int framerate) {
        AbstractLog.i(TAG, "startCapture requested: " + width + "x" + height + "@" + framerate);
        // initialize must already have run; calling this first throws instead of reporting through
        // the observer.
        if (!isInitialized()) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }

        // The texture is created in initialize and released in dispose, so this rejects a start
        // after dispose.
        if (mSurfaceTexture == null) {
            mCaptureObserver.onCapturerStarted(false);
            if (mEventsHandler != null) {
                mEventsHandler.onCameraError("No SurfaceTexture created.");
            }
            return;
        }
        // Sets the flag atomically, so a second start while running is ignored and only the first
        // posts an open.
        if (mIsCameraRunning.getAndSet(true)) {
            AbstractLog.e(TAG, "Camera has already been started.");
            return;
        }


        final boolean didPost =
                maybePostOnCameraThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the retry count for each new start.
                        mOpenCameraAttempts = 0;
                        startCaptureOnCameraThread(width, height, framerate);
                    }
                });
        // If the camera thread has quit, the flag set above is rolled back so that a later start
        // can try again.
        if (!didPost) {
            mCaptureObserver.onCapturerStarted(false);
            if (mEventsHandler != null) {
                mEventsHandler.onCameraError("Could not post task to camera thread.");
            }

            mIsCameraRunning.set(false);
        }
    }

    // START STEP 1:打开并Camera设置
    private void startCaptureOnCameraThread(final int width, final int height, final int framerate) {
        checkIsOnCameraThread();

        // 外部调用 stopCapture 方法的时候，Posted 任务可能会被 remove 掉，所以需要判断 mIsCameraRunning，避免运行
        if (!mIsCameraRunning.get()) {
            AbstractLog.e(TAG, "startCaptureOnCameraThread: Camera is stopped");
            return;
        }

        // An open camera means a start already ran here, so a second open is refused.
        if (mCamera != null) {
            AbstractLog.e(TAG, "startCaptureOnCameraThread: Camera has already been started.");
            return;
        }

        // Cleared so that the first frame delivered by this camera raises onFirstFrameAvailable.
        mFirstFrameReported = false;

        try {
            try {
                // The id is read under the lock, so a concurrent id change cannot fall between
                // opening the camera and reading its info.
                synchronized (mCameraIdLock) {
                    //Step 1.1：Camera.open(),打开Camera
                    AbstractLog.i(TAG, "Opening camera " + mCameraId);
                    if (mEventsHandler != null) {
                        mEventsHandler.onCameraOpening(mCameraId);
                    }
                    mCamera = Camera.open(mCameraId);
                    // An AreaFocus that is still alive is pointed at the newly opened camera.
                    if (mAreaFocus != null) {
                        mAreaFocus.setCamera(mCamera);
                    }
                    mCameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(mCameraId, mCameraInfo);
                }
            } catch (RuntimeException e) {
                mOpenCameraAttempts++;
                if (mOpenCameraAttempts < MAX_OPEN_CAMERA_ATTEMPTS) {
                    AbstractLog.e(TAG, "Camera.open failed, retrying " + e.getMessage());
                    // Retries carry the same token as other posts, so a stop cancels them.
                    maybePostDelayedOnCameraThread(OPEN_CAMERA_DELAY_MS, new Runnable() {
                        @Override
                        public void run() {
                            startCaptureOnCameraThread(width, height, framerate);
                        }
                    });
                    return;
                }
                // Rethrown to the outer catch, which releases the camera and reports the failure.
                throw e;
            }

            //Step 1.2：setPreviewTexture/setPreviewDisplay
            if (mPreviewDisplay != null) {
                // A SurfaceView given to initialize takes priority; otherwise preview frames go to
                // the SurfaceTexture.
                mCamera.setPreviewDisplay(mPreviewDisplay.getHolder());
                AbstractLog.i(TAG, "use display preview");
            } else {
                mCamera.setPreviewTexture(mSurfaceTexture);
                AbstractLog.i(TAG, "set surfaceTexture preview");
            }

            //Step 1.3：设置mCamera ErrorCallback
            mCamera.setErrorCallback(mCameraErrorCallback);

            // Step 2:开始 Camera Preview 设置
            startPreviewOnCameraThread(width, height, framerate);
            mCaptureObserver.onCapturerStarted(true);
            if (mIsCapturingToTexture) {
                mSurfaceTexture.setOnFrameAvailableListener(this);
            }
        } catch (IOException | RuntimeException e) {
            AbstractLog.e(TAG, "startCapture failed " + e.getMessage());
            // A failed start clears the running flag, cancels queued tasks and releases whatever
            // was opened, so the capturer can be started again.
            stopCaptureOnCameraThread(true);
            mCaptureObserver.onCapturerStarted(false);
            if (mEventsHandler != null) {
                mEventsHandler.onCameraError("Camera can not be started.");
            }
        }
    }

    // START STEP 2 : Camera Preview Set
    private void startPreviewOnCameraThread(int width, int height, int framerate) {
        checkIsOnCameraThread();

        // Postcheck mIsCameraRunning 在外部调用 stopCapture 方法的时候，Posted 任务可能会被 remove 掉，所以没有运行
        if (!mIsCameraRunning.get() || mCamera == null) {
            AbstractLog.e(TAG, "startPreviewOnCameraThread: Camera is stopped");
            return;
        }

        AbstractLog.i(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + framerate);

        // Stored before the configuration check, so a later camera switch reopens at this size and
        // rate even if nothing changes here.
        this.mRequestedWidth = width;
        this.mRequestedHeight = height;
        this.mRequestedFrameRate = framerate;

        // Start Step 2.1 : Find closet suitable format and fps range
        Camera.Parameters parameters = mCamera.getParameters();
        List<CaptureConfig.FrameRateRange> supportedFramerateRanges =
                Camera1Helper.toCustomFrameRateRange(parameters.getSupportedPreviewFpsRange());

        AbstractLog.i(TAG, "Supported fps ranges: " + supportedFramerateRanges);
        List<CaptureConfig.FrameRateRange> filterFrameRateRange = new ArrayList<>();
        for (int i = 0; i < supportedFramerateRanges.size(); i++) {
            // Ranges are compared in thousandths of a frame per second: for a request of 30, only
            // ranges whose max is at least 30000 are kept, and if none are, the full list is used.
            if (supportedFramerateRanges.get(i).max >= framerate * 1000) {
                filterFrameRateRange.add(supportedFramerateRanges.get(i));
            }
        }

        if (!filterFrameRateRange.isEmpty()) {
            supportedFramerateRanges = filterFrameRateRange;
        }

        AbstractLog.i(TAG, "Available fps ranges: " + supportedFramerateRanges);
        //寻找最合适的fps范围
        CaptureConfig.FrameRateRange fpsRange =
                CameraHelper.getClosestSupportedFramerateRange(supportedFramerateRanges, framerate);
        // The range chosen is the one getClosestSupportedFramerateRange picks from the filtered
        // list for the requested rate.
        AbstractLog.i(TAG, "choose fps ranges: "+ fpsRange);

        Size previewSize = CameraHelper.getClosestSupportedSize(
                Camera1Helper.toCustomSize(parameters.getSupportedPreviewSizes()), width, height);

        // Replaces the closest-size choice when ratio matching is on; both choose from the same
        // preview size list.
        if (mRatio) {
            previewSize = CameraHelper.getClosestSupportedSizeRatio(
                    Camera1Helper.toCustomSize(parameters.getSupportedPreviewSizes()), width, height);
        }

        CaptureConfig captureConfig = new CaptureConfig(previewSize.getWidth(), previewSize.getHeight(), fpsRange);
        // End Step 2.1 : Find closet suitable format and fps range

        // Step 2.2 Skip if the current CaptureConfig is already applied
        if (captureConfig.equals(mCaptureConfig)) {
            // Skips all camera work when the new size and fps range equal those in use;
            // mCaptureConfig is null after any stop, so a fresh open never skips.
            return;
        }

        // Step 2.3 准备闪光灯，白平衡，聚焦模式和抗条带（抑制基本频率）
        // Add additional camera settings with best effort depending on the Hardware.
        setAdvancedCameraParameters(parameters);

        // Step 2.4 Set Fps!
        if (captureConfig.framerate.max > 0) {
            // A range whose max is 0 or less is never applied, and the camera keeps its own fps
            // range.
            parameters.setPreviewFpsRange(captureConfig.framerate.min, captureConfig.framerate.max);
        }
        // Step 2.5 Set width/height
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

        // The byte path needs this format because its frame size sets the size of the callback
        // buffers below; texture capture leaves the camera's format unchanged.
        if (!mIsCapturingToTexture) {
            //Step 2.6 : Set preview format
            parameters.setPreviewFormat(captureConfig.imageFormat());
        }

        // Step 2.7 Select a proper picture size.
        Size pictureSize = CameraHelper.getClosestSupportedSize(
                Camera1Helper.toCustomSize(parameters.getSupportedPictureSizes()), width, height);
        // The picture size uses the same closest match to the requested size and is applied along
        // with the other parameters.
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());

        // A non-null config means a preview from an earlier call is running, so it is stopped and
        // the buffered callback detached before the parameters change.
        if (mCaptureConfig != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallbackWithBuffer(null);
        }

        AbstractLog.i(TAG, "Start capturing: " + captureConfig);
        mCaptureConfig = captureConfig;

        //Step 2.8 setParameters
        mCamera.setParameters(parameters);
        int rotation = getDeviceOrientation();
        // Example: a back camera mounted at 90 degrees on a device at rotation 0 gives 90.
        mDisplayOrientation = getCameraDisplayOrientation(rotation, mCameraInfo);
        AbstractLog.i(TAG, "Camera orientation: " + mCameraInfo.orientation
                + " .Device orientation: " + rotation
                + " setDisplayOrientation: " + mDisplayOrientation);
        mCamera.setDisplayOrientation(mDisplayOrientation);
        if (!mIsCapturingToTexture) {
            // Old arrays are forgotten, so frames still arriving from the previous preview fail
            // the lookup in onPreviewFrame.
            mQueuedBuffers.clear();
            // Each buffer holds exactly one frame at the chosen size and format.
            int frameSize = captureConfig.frameSize();
            for (int i = 0; i < NUMBER_OF_CAPTURE_BUFFERS; ++i) {
                final ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
                mQueuedBuffers.put(buffer.array(), buffer);
                mCamera.addCallbackBuffer(buffer.array());
            }
            //设置带缓存的预览回调
            mCamera.setPreviewCallbackWithBuffer(this);
        }

        // Preview starts only after parameters, orientation and callback buffers are all in place.
        mCamera.startPreview();
        onSensorResume();
        AbstractLog.i(TAG, "Start capturing done");
    }

    /**
     * Each setting is applied only if the camera lists it, so hardware without it keeps its
     * default; nothing reaches the camera until the caller's setParameters.
     */
    private void setAdvancedCameraParameters(Camera.Parameters parameters) {
        //设置Flash模式
        List<String> flashList = parameters.getSupportedFlashModes();
        if (flashList != null && flashList.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            AbstractLog.i(TAG, "set flash mode off");
        }

        //设置白平衡
        List<String> whiteBalanceList = parameters.getSupportedWhiteBalance();
        if (whiteBalanceList != null && whiteBalanceList.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            AbstractLog.i(TAG, "set white balance auto");
        }

        //设置聚焦模式
        List<String> focusList = parameters.getSupportedFocusModes();
        if (focusList != null && focusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            AbstractLog.i(TAG, "set focus mode continuous-video");
        }

        //设置抗条带
        List<String> anitBandingList = parameters.getSupportedAntibanding();
        if (anitBandingList != null && anitBandingList.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            AbstractLog.i(TAG, "set anti banding auto");
        }

        //is Video stabilizaion supported?
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            AbstractLog.i(TAG, "set video stabilization true");
        }
    }

    private int getExternalOESTextureID() {
        return mSurfaceTextureId;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        AbstractLog.i(TAG, "stopCapture");
        // The latch lets the calling thread wait for the release running on the camera thread.
        final CountDownLatch barrier = new CountDownLatch(1);
        final boolean didPost = maybePostOnCameraThread(new Runnable() {
            @Override
            public void run() {
                stopCaptureOnCameraThread(true /* stopHandler */);
                barrier.countDown();
            }
        });

        // Posting needs the running flag, so a repeated stop, or a stop before any start, returns
        // here without calling onCapturerStopped.
        if (!didPost) {
            AbstractLog.e(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }

        // On timeout the camera thread's stack is logged and an error is raised, but the observer
        // is still told the capturer stopped.
        if (!barrier.await(CAMERA_STOP_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            AbstractLog.e(TAG, "Camera stop timeout");
            printStackTrace();
            if (mEventsHandler != null) {
                mEventsHandler.onCameraError("Camera stop timeout");
            }
        }

        mCaptureObserver.onCapturerStopped();
        AbstractLog.i(TAG, "stopCapture done");
    }

    //StopCaptuerOnCamera
    private void stopCaptureOnCameraThread(boolean stopHandler) {
        checkIsOnCameraThread();
        AbstractLog.i(TAG, "stopCaptureOnCameraThread");

        // Only a full stop clears the flag and cancels queued work; a switch passes false so that
        // its reopen still runs.
        if (stopHandler) {
            // Clear the pending camera thread tasks before stopping the preview.
            // The camera might post another one or two preview frames
            // before stopped, so we have to check mIsCameraRunning in
            // Camera.PreviewCallback.onPreviewFrame.
            mIsCameraRunning.set(false);
            // Removes every task posted with this as token, including delayed open retries; tasks
            // posted by onFrameAvailable carry no token and see the cleared flag instead.
            mCameraThreadHandler.removeCallbacksAndMessages(this);
            synchronized (mPendingCameraSwitchLock) {
                mPendingCameraSwitch = false;
            }
        }

        AbstractLog.i(TAG, "Stop preview.");
        // Errors while stopping preview are logged, so the camera is still released below.
        if (mCamera != null) {
            try {
                onSensorStop();
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.setPreviewTexture(null);
            } catch (Exception e) {
                AbstractLog.e(TAG, "stopPreview failed " + e.getMessage());
            }
        }

        mQueuedBuffers.clear();
        // Cleared so that the next preview start always applies its configuration in full.
        mCaptureConfig = null;

        AbstractLog.i(TAG, "Release camera.");
        if (mAreaFocus != null) {
            mAreaFocus.destory();
            mAreaFocus = null;
        }

        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        if (mEventsHandler != null) {
            mEventsHandler.onCameraClosed();
        }

        AbstractLog.i(TAG, "stopCaptureOnCameraThread done");
    }

    //Step 1 : init Capturer with Context/CaptureObserver/PreviewDisplay...
    @Override
    public void initialize(Context applicationContext,
                           CapturerObserver capturerObserver,
                           SurfaceView previewDisplay) {
        AbstractLog.i(TAG, "initialize");

        // Both arguments are required; a missing one throws before any state is changed.
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext not set.");
        }
        if (capturerObserver == null) {
            throw new IllegalArgumentException("frameObserver not set.");
        }
        // Initialization happens once; a second call throws, and dispose does not reset the
        // context or observer.
        if (isInitialized()) {
            throw new IllegalStateException("Already initialized");
        }

        mApplicationContext = applicationContext;
        mCaptureObserver = capturerObserver;

        // The texture exists from here on whether or not preview uses it, and startCapture refuses
        // to run without it.
        mSurfaceTexture = new SurfaceTexture(getExternalOESTextureID());
        if (mIsCapturingToTexture) {
            mSurfaceTexture.setOnFrameAvailableListener(this);
        }

        mPreviewDisplay = previewDisplay;

        //Start CameraHandler Thread
        HandlerThread thread = new HandlerThread("Camera1CaptureThread");
        // Every open, preview, switch and stop step, and the texture frame callbacks, run on this
        // one thread.
        thread.start();
        mCameraThreadHandler = new Handler(thread.getLooper());
        // 对焦失败时仅记录日志
        mAutoFocusCallBack = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean focusSuccess, Camera camera) {
                if (!focusSuccess) {
                    AbstractLog.w(TAG, "Camera focusCallBack success " + focusSuccess);
                }
            }
        };
    }

    @Override
    public void setCallbackBufferNum(int numBuffer) {
        // Read at each preview start; a running preview keeps its current buffers.
        NUMBER_OF_CAPTURE_BUFFERS = numBuffer;
    }

    @Override
    public void setSupportedSizeRatio(boolean ratio) {
        mRatio = ratio;
    }

    @Override
    public SurfaceTexture getCameraTexture() {
        return mSurfaceTexture;
    }

    @Override
    public void dispose() {
        mAutoFocusCallBack = null;
        // Once the looper quits, later posts fail, so the camera can no longer be released;
        // stopCapture must come before dispose.
        mCameraThreadHandler.getLooper().quit();
        releaseSurfaceTexture();
        AbstractLog.i(TAG, "dispose");
    }

    private void releaseSurfaceTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
            AbstractLog.i(TAG, "releaseSurfaceTexture done");
        }
    }

    /**
     * True from initialize on; nothing shown here clears it.
     */
    private boolean isInitialized() {
        return mApplicationContext != null && mCaptureObserver != null;
    }

    private boolean maybePostOnCameraThread(Runnable runnable) {
        return maybePostDelayedOnCameraThread(0 /* delayMs */, runnable);
    }

    private boolean maybePostDelayedOnCameraThread(int delayMs, Runnable runnable) {
        // Posts only while the thread exists and capture is running, with this as the token so
        // that stopCaptureOnCameraThread can cancel everything posted here; postAtTime also
        // returns false once the looper has quit.
        return (mCameraThreadHandler != null) && (mIsCameraRunning.get())
                && (mCameraThreadHandler.postAtTime(
                runnable, this /* token */, SystemClock.uptimeMillis() + delayMs));
    }

    private void checkIsOnCameraThread() {
        // Without a handler the check only logs; on any thread other than the camera thread it
        // throws.
        if (mCameraThreadHandler == null) {
            AbstractLog.e(TAG, "Camera is not initialized - can't check thread.");
        } else if (Thread.currentThread() != mCameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    //GetDevice Orientation
    private int getDeviceOrientation() {
        int orientation = 0;

        // Maps the display's rotation constant to degrees; any unknown value counts as 0.
        WindowManager wm = (WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            case Surface.ROTATION_0:
            default:
                orientation = 0;
                break;
        }

        return orientation;
    }

    private int getCameraDisplayOrientation(int rotation, Camera.CameraInfo camInfo) {
        int degrees = rotation;

        int result;
        // Front example: sensor 270 and device 90 give (270+90)%360=0, then (360-0)%360=0 for the
        // mirror. Back example: sensor 90 and device 90 give (90-90+360)%360=0.
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (camInfo.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {
            result = (camInfo.orientation - degrees + 360) % 360;
        }

        return result;
    }

    /**
     * Logs the camera thread's current stack; called after a stop timeout to show what that thread
     * is running.
     */
    private void printStackTrace() {
        Thread cameraThread = null;
        if (mCameraThreadHandler != null) {
            cameraThread = mCameraThreadHandler.getLooper().getThread();
        }

        if (cameraThread != null) {
            StackTraceElement[] cameraStackTraces = cameraThread.getStackTrace();
            if (cameraStackTraces.length > 0) {
                AbstractLog.i(TAG, "Camera1Capturer stacks trace:");
                for (StackTraceElement stackTrace : cameraStackTraces) {
                    AbstractLog.i(TAG, stackTrace.toString());
                }
            }
        }
    }

    // 每一帧 Buffer 回调后交给观察者，再归还给 Camera
    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera) {
        // The camera was opened on the camera thread, so its callbacks are expected there; a call
        // on any other thread throws.
        checkIsOnCameraThread();
        if (!mIsCameraRunning.get()) {
            AbstractLog.e(TAG, "onPreviewFrame: Camera is stopped");
            return;
        }

        // Arrays from an earlier preview are dropped here and are not returned to the camera.
        if (mQueuedBuffers.get(frameData) == null) {
            AbstractLog.w(TAG, "onPreviewFrame: data is not in queuedBuffer");
            return;
        }

        // A frame from a camera other than the one now open throws.
        if (mCamera != camera) {
            throw new RuntimeException("Unexpected camera in callback!");
        }

        if (mEventsHandler != null && !mFirstFrameReported) {
            mEventsHandler.onFirstFrameAvailable();
            mFirstFrameReported = true;
        }

        // The array goes back to the camera right after this call, so the observer must finish
        // with the data or copy it before returning; with N buffers, at most N frames are out at
        // once.
        mCaptureObserver.onByteBufferFrameCaptured(
                mSurfaceTextureId,
                frameData,
                mCaptureConfig,
                mCameraInfo.orientation,
                mDisplayOrientation,
                Camera1Helper.isFrontFacing(mCameraInfo),
                SystemClock.elapsedRealtime());

        //将Frame返还Camera
        camera.addCallbackBuffer(frameData);
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        // Frames arrive on another thread and are moved to the camera thread; once its looper has
        // quit they are only logged.
        if (mCameraThreadHandler != null && mCameraThreadHandler.getLooper() != null &&
                mCameraThreadHandler.getLooper().getThread().isAlive()) {
            // Posted without a token, so a stop does not cancel it, and the running check below is
            // what discards it.
            mCameraThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsCameraRunning.get()) {
                        AbstractLog.e(TAG, "onTextureFrameAvailable: Camera is stopped");
                        // A frame that arrives after a stop is still latched with updateTexImage,
                        // with any error ignored, before returning.
                        try {
                            surfaceTexture.updateTexImage();
                        } catch (Exception e) {
                        }

                        return;
                    }

                    if ((mEventsHandler != null) && !mFirstFrameReported) {
                        mEventsHandler.onFirstFrameAvailable();
                        mFirstFrameReported = true;
                    }
                    // Width and height come from mCaptureConfig, which is set once the preview has
                    // started.
                    mCaptureObserver.onTextureFrameCaptured(
                            mSurfaceTextureId,
                            surfaceTexture,
                            mCaptureConfig.width,
                            mCaptureConfig.height,
                            mCameraInfo.orientation,
                            mDisplayOrientation,
                            Camera1Helper.isFrontFacing(mCameraInfo),
                            SystemClock.elapsedRealtime());
                }
            });
        } else {
            AbstractLog.w(TAG, "onTextureFrameAvailable: Camera is stopped and mCameraThreadHandler exit");
        }
    }

    //mSensor Resume
    private void onSensorResume() {
    }

    //mSensor Stop
    private void onSensorStop() {
    }
}
