/*
 * Wraps a Camera1- or Camera2-based capturer behind one capturer interface and rebuilds it when
 * capture fails. The constructors pick the inner capturer. initialize wires it to the context,
 * surface helper and observer and installs a creation callback. startCapture forwards the request
 * and arms a 4-second timeout. A failure report schedules switchCameraTypeRunnable on a
 * main-thread handler, which disposes the inner capturer, builds a new one, reinitializes it and
 * schedules startNewCameraTypeRunnable to restart with the saved size and frame rate. Two atomic
 * flags gate initialize and startCapture and are cleared before each rebuild so both calls go
 * through again.
 */
package com.netease.nrtc.sdk.video;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.config.FeatureKeys;
import com.netease.nrtc.config.FeatureSwitch;
import com.netease.nrtc.video.capture.CameraCapturerBase;
import com.netease.nrtc.video.capture.VideoCaptureConfig;
import com.netease.nrtc.video.capture.camera.Camera1Capturer;
import com.netease.nrtc.video.capture.camera.Camera2Capturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class CameraXCapture extends CameraCapturerBase {

    private static final String TAG = "CameraXCapture";
    private Context mApplicationContext;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private VideoCapturerObserver mCapturerObserver;

    private Handler uiHandler;

    /**
     * The timeout and both delays are milliseconds passed to Handler.postDelayed on uiHandler.
     */
    private final int OPEN_CAMERA_TIMEOUT = 4000;
    private final int OPEN_CAMERA_DELAY = 500;
    private final int SWITCH_CAMERA_DELAY = 1000;
    /**
     * After its first failure, each capture type gets this many reopen attempts of the same type
     * before the fallback logic in onFailure moves on.
     */
    private final int MAX_OPEN_CAMERA_ATTEMPTS = 1;

    /**
     * Last requested format, reused by startNewCameraTypeRunnable when a rebuilt capturer is
     * started; switchCameraType overwrites these from the saved config when one exists.
     */
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private VideoCaptureConfig mCaptureConfig;
    /**
     * mIsInitialized turns a repeated initialize into a no-op. mIsCameraRunning does the same for
     * startCapture until stopCapture or a failure clears it.
     */
    private final AtomicBoolean mIsInitialized = new AtomicBoolean();
    private final AtomicBoolean mIsCameraRunning = new AtomicBoolean();
    private CameraVideoCapturer mCameraVideoCapturer;
    private Type mCurrentCaptureType;
    private boolean mCaptureToTexture;
    /**
     * Counts down on same-type retries and is reset to MAX_OPEN_CAMERA_ATTEMPTS on the CAMERA2 to
     * CAMERA1 fallback.
     */
    private int mOpenAttemptsRemaining;
    /**
     * Target type read by switchCameraTypeRunnable; every path sets it just before posting that
     * runnable.
     */
    private Type mSwitchCaptureType;

    /**
     * Installed on each inner capturer during initialize; it is the only path that starts
     * failover.
     */
    CreateCaptureCallback mCreateCaptureCB = new CreateCaptureCallback() {
        @Override
        public void onDone() {
            Trace.info(TAG, "createCapture:  " + mCurrentCaptureType + " Done ! isTexture: " + mCaptureToTexture);
            mIsCameraRunning.set(true);
            // Cancelling the timeout stops a camera error from being reported after a successful
            // open. Removing the pending restart keeps an open camera from getting a second start
            // request.
            uiHandler.removeCallbacks(openCameraTimeoutRunnable);
            uiHandler.removeCallbacks(startNewCameraTypeRunnable);
        }

        @Override
        public void onFailure(CaptureErrorType type, String errDesc) {
            Trace.info(TAG, "onFailure type: " + type + " , " + errDesc);
            // Clearing both flags lets the rebuilt capturer pass the guards in initialize and
            // startCapture.
            mIsInitialized.set(false);
            mIsCameraRunning.set(false);
            uiHandler.removeCallbacks(openCameraTimeoutRunnable);
            uiHandler.removeCallbacks(startNewCameraTypeRunnable);

            // Trace starting on CAMERA2 with one attempt: the first error drops attempts to 0 and
            // reopens CAMERA2 after 500 ms. The second error switches to CAMERA1 and resets
            // attempts to 1. A third error reopens CAMERA1 once more. A fourth error only logs.
            switch (type) {
                case ERROR:
                case FREEZE:
                    //todo  freeze type do same operation now
                    if (mOpenAttemptsRemaining > 0) {
                        mOpenAttemptsRemaining--;
                        mSwitchCaptureType = mCurrentCaptureType;
                        uiHandler.postDelayed(switchCameraTypeRunnable, OPEN_CAMERA_DELAY);
                    } else {
                        // switch another camera type
                        if (mCurrentCaptureType == Type.CAMERA2) {
                            mSwitchCaptureType = Type.CAMERA1;
                            uiHandler.postDelayed(switchCameraTypeRunnable, OPEN_CAMERA_DELAY);
                            mOpenAttemptsRemaining = MAX_OPEN_CAMERA_ATTEMPTS;
                        } else {
                            mIsInitialized.set(false);
                            mIsCameraRunning.set(false);
                            Trace.error(TAG, "very bad luck, both Camera1 and Camera2 are failed!!!");
                        }
                    }
                    break;
                // Falls back to Camera1 at once without using up any retries.
                case NO_CAMERA2:
                    mSwitchCaptureType = Type.CAMERA1;
                    uiHandler.postDelayed(switchCameraTypeRunnable, OPEN_CAMERA_DELAY);
                    break;
                case LOW_PERFORMANCE:
                    // Only the first report switches to texture mode. The flag then stays true, so
                    // later reports do nothing.
                    if (!mCaptureToTexture) {
                        mCaptureToTexture = true;
                        // reopen the same camera type in texture mode
                        mSwitchCaptureType = mCurrentCaptureType;
                        uiHandler.postDelayed(switchCameraTypeRunnable, OPEN_CAMERA_DELAY);
                    }
                    break;
            }
        }
    };

    /**
     * Builds Camera2 only when it is requested and isCamera2Support passes; any other case gets
     * Camera1. The handler is bound to the main looper, so all three runnables run on the UI
     * thread.
     */
    public CameraXCapture(boolean isDefaultFrontCamera, Type type, boolean isTexture) {
        super(isDefaultFrontCamera, isTexture);
        if (isCamera2Support() && type == Type.CAMERA2) {
            mCameraVideoCapturer = new Camera2Capturer(isDefaultFrontCamera, isTexture);
            mCurrentCaptureType = mCameraVideoCapturer.getType();
            mCaptureToTexture = isTexture;
        } else {
            mCameraVideoCapturer = new Camera1Capturer(isDefaultFrontCamera, isTexture);
            mCurrentCaptureType = mCameraVideoCapturer.getType();
            mCaptureToTexture = isTexture;
        }
        mOpenAttemptsRemaining = MAX_OPEN_CAMERA_ATTEMPTS;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Same as the constructor above, but prefers Camera2 whenever isCamera2Support passes.
     */
    public CameraXCapture(boolean isDefaultFrontCamera, boolean isTexture) {
        super(isDefaultFrontCamera, isTexture);
        if (isCamera2Support()) {
            mCameraVideoCapturer = new Camera2Capturer(isDefaultFrontCamera, isTexture);
            mCurrentCaptureType = mCameraVideoCapturer.getType();
            mCaptureToTexture = isTexture;
        } else {
            mCameraVideoCapturer = new Camera1Capturer(isDefaultFrontCamera, isTexture);
            mCurrentCaptureType = mCameraVideoCapturer.getType();
            mCaptureToTexture = isTexture;
        }
        mOpenAttemptsRemaining = MAX_OPEN_CAMERA_ATTEMPTS;
        uiHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper,
                           VideoCapturerObserver capturerObserver) {
        Trace.info(TAG, "initialize  start");
        if (applicationContext == null) {
            throw new RuntimeException("applicationContext is null.");
        }

        // getAndSet checks and sets the flag in one atomic step, so of two racing calls only one
        // wires up the inner capturer.
        if (mIsInitialized.getAndSet(true)) {
            Trace.warn(TAG, "duplicate initialize");
            return;
        }
        mApplicationContext = applicationContext;
        mSurfaceTextureHelper = surfaceTextureHelper;
        mCapturerObserver = capturerObserver;
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.initialize(applicationContext, surfaceTextureHelper,
                    capturerObserver);

            // Done after the inner initialize on each new inner capturer. Without it a rebuilt
            // capturer would report failures nowhere.
            if (mCameraVideoCapturer instanceof CaptureCallbackSetter && mCreateCaptureCB != null) {
                ((CaptureCallbackSetter) mCameraVideoCapturer).setCreateCaptureCallback(mCreateCaptureCB);
            }


            // Forwards the camera event and switch handlers held by the base class, so listeners
            // keep receiving events after a rebuild.
            if (mCameraVideoCapturer instanceof CameraCapturerBase && (mCameraEventsHandler != null || mCameraSwitchHandler != null)) {
                ((CameraCapturerBase) mCameraVideoCapturer).registerEventsHandler(mCameraEventsHandler, mCameraSwitchHandler);
            }
        }
        Trace.info(TAG, "initialize  end");
    }


    /**
     * Drives one rebuild: release the old capturer, keep its format, create the target type,
     * reinitialize, then schedule a start one second later.
     */
    private void switchCameraType(Type fromType, Type toType, boolean isCaptureToTexture) {
        Trace.info(TAG, "switch fromType:  " + fromType + " toType: " + toType);
        try {
            // release current CameraVideoCapturer
            if (mCameraVideoCapturer != null) {
                // The config is read before stop and dispose so the negotiated format outlives the
                // old capturer.
                mCaptureConfig = (VideoCaptureConfig) mCameraVideoCapturer.getCurrentConfig();
                mCameraVideoCapturer.stopCapture();
                mCameraVideoCapturer.dispose();
                mCameraVideoCapturer = null;
                mIsInitialized.set(false);
                mIsCameraRunning.set(false);
            }

        } catch (Exception e) {
            // A failing stop or dispose is only printed, and the rebuild continues with the new
            // capturer.
            e.printStackTrace();
        }

        if (mCaptureConfig != null) {
            mWidth = mCaptureConfig.width;
            mHeight = mCaptureConfig.height;
            // The maximum frame rate is scaled down by 1000, so 30000 becomes 30 for the next
            // startCapture.
            mFrameRate = mCaptureConfig.framerate.max / 1000;
        }
        switch (toType) {
            case CAMERA1:
                // Uses mCaptureToTexture, which LOW_PERFORMANCE sets to true before posting, so
                // the new capturer opens in texture mode.
                mCameraVideoCapturer = new Camera1Capturer(mDefaultFrontCamera, mCaptureToTexture);
                break;
            case CAMERA2:
                mCameraVideoCapturer = new Camera2Capturer(mDefaultFrontCamera, mCaptureToTexture);
                break;
            default:
                mCameraVideoCapturer = new Camera1Capturer(mDefaultFrontCamera, mCaptureToTexture);
                break;
        }

        // Succeeds because mIsInitialized was cleared above or in onFailure.
        initialize(mApplicationContext, mSurfaceTextureHelper, mCapturerObserver);
        // startCapture with new camera
        uiHandler.removeCallbacks(startNewCameraTypeRunnable);
        // Removing a pending restart first means rapid repeated switches produce only one delayed
        // start.
        uiHandler.postDelayed(startNewCameraTypeRunnable, SWITCH_CAMERA_DELAY);
        mCurrentCaptureType = toType;
        mCaptureToTexture = isCaptureToTexture;
    }

    @Override
    public Object getCurrentConfig() {
        if (mCameraVideoCapturer != null) {
            mCaptureConfig = (VideoCaptureConfig) mCameraVideoCapturer.getCurrentConfig();
        }
        return mCaptureConfig;
    }


    @Override
    public void startCapture(int width, int height, int framerate) {
        Trace.info(TAG, "startCapture start");
        if (!mIsInitialized.get()) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }
        if (mIsCameraRunning.getAndSet(true)) {
            Trace.warn(TAG, "Camera has already been started,pls stop camera before start camera again");
            return;
        }

        // Armed before the inner start. onDone, onFailure, stopCapture and dispose cancel it;
        // otherwise it reports a camera error after 4000 ms.
        uiHandler.postDelayed(openCameraTimeoutRunnable, OPEN_CAMERA_TIMEOUT);

        mWidth = width;
        mHeight = height;
        mFrameRate = framerate;
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.startCapture(width, height, framerate);
            mCaptureConfig = (VideoCaptureConfig) mCameraVideoCapturer.getCurrentConfig();
        }
        Trace.info(TAG, "startCapture end");
    }

    @Override
    public void stopCapture() throws InterruptedException {
        // Cancelling all three runnables keeps a pending retry or restart from reopening the
        // camera after stop. Clearing both flags means initialize must run again before the next
        // startCapture.
        uiHandler.removeCallbacks(openCameraTimeoutRunnable);
        uiHandler.removeCallbacks(startNewCameraTypeRunnable);
        uiHandler.removeCallbacks(switchCameraTypeRunnable);
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.stopCapture();
        }
        mIsInitialized.set(false);
        mIsCameraRunning.set(false);
    }


    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Stored as well as forwarded, so a later rebuild restarts with the new format when no
        // config is saved.
        mWidth = width;
        mHeight = height;
        mFrameRate = framerate;
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.changeCaptureFormat(width, height, framerate);
        }
    }

    /**
     * 释放
     */
    @Override
    public void dispose() {
        // Pending runnables are cancelled first so none of them touches the disposed capturer.
        uiHandler.removeCallbacks(openCameraTimeoutRunnable);
        uiHandler.removeCallbacks(startNewCameraTypeRunnable);
        uiHandler.removeCallbacks(switchCameraTypeRunnable);
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.dispose();
        }
    }


    @Override
    public Type getType() {
        // Reports the inner capturer's type, or null when none exists.
        if (mCameraVideoCapturer != null) {
            return mCameraVideoCapturer.getType();
        }
        return null;
    }


    @Override
    public void setZoom(int value) {
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.setZoom(value);
        }
    }

    @Override
    public int getCurrentZoom() {
        if (mCameraVideoCapturer != null) {
            return mCameraVideoCapturer.getCurrentZoom();
        }
        // The value -1 means no inner capturer. The other int getters below use it the same way.
        return -1;
    }

    @Override
    public int getMaxZoom() {
        if (mCameraVideoCapturer != null) {
            return mCameraVideoCapturer.getMaxZoom();
        }
        return -1;
    }

    @Override
    public int setFlash(boolean state) {
        if (mCameraVideoCapturer != null) {
            return mCameraVideoCapturer.setFlash(state);
        }
        return -1;
    }

    @Override
    public int switchCamera() {
        if (mCameraVideoCapturer != null) {
            return mCameraVideoCapturer.switchCamera();
        }
        return -1;
    }

    @Override
    public boolean hasMultipleCameras() {
        if (mCameraVideoCapturer != null) {
            return mCameraVideoCapturer.hasMultipleCameras();
        }
        return false;
    }

    @Override
    public void setMeteringAreas(float xScale, float yScale) {
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.setMeteringAreas(xScale, yScale);
        }
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (mCameraVideoCapturer != null) {
            mCameraVideoCapturer.setFocusAreas(x, y);
        }
    }

    @Override
    public String getName() {
        if (mCameraVideoCapturer != null) {
            // The suffix shows the delivery mode, for example the inner name plus "_TEX" when
            // capturing to texture.
            String textureOrBufferStr = mCaptureToTexture ? "_TEX" : "_BUF";
            return mCameraVideoCapturer.getName() + textureOrBufferStr;
        }
        return null;
    }

    private boolean isCamera2Support() {
        // Camera2 counts as supported only on API level 21 or higher, and only when the
        // DISABLE_CAMERA2 switch is absent or false. For example, API 19 always gives false.
        if (FeatureSwitch.contains(FeatureKeys.DISABLE_CAMERA2)) {
            return FeatureSwitch.getBoolean(FeatureKeys.DISABLE_CAMERA2, false) || Build.VERSION.SDK_INT < 21 ? false : true;
        } else {
            return Build.VERSION.SDK_INT < 21 ? false : true;
        }
    }

    /**
     * Only logs and notifies mCameraEventsHandler; it neither stops the camera nor switches type.
     */
    private final Runnable openCameraTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Trace.error(TAG, "Notice this device!!! It takes " + OPEN_CAMERA_TIMEOUT + " to open " + mCurrentCaptureType);
            if (mCameraEventsHandler != null)
                mCameraEventsHandler.onCameraError("Camera failed to start within timeout !!!");
        }
    };

    private final Runnable switchCameraTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // Passes the current texture flag, so the rebuild keeps the delivery mode unless
            // LOW_PERFORMANCE changed it.
            switchCameraType(mCurrentCaptureType, mSwitchCaptureType, mCaptureToTexture);
        }

    };

    private final Runnable startNewCameraTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes through the public startCapture, so the initialized and running guards and the
            // open timeout apply to restarts too.
            startCapture(mWidth, mHeight, mFrameRate);
        }
    };

}
