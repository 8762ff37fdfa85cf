/*
 * Picks a camera backend only when capture starts, then forwards each capture, zoom, flash, focus
 * and switch call to that delegate. initialize just stores the context, texture helper and
 * observer, and startCapture later hands them to the new delegate, so initialize should run before
 * the first startCapture. While no delegate exists, commands are dropped and getters return fixed
 * defaults. Camera and switch events flow through two wrapper handlers that are registered on the
 * delegate, so the caller can swap its own handlers at any time.
 */
package com.netease.nrtc.sdk.video;

import android.content.Context;

import com.netease.nrtc.video.camera.CameraCapturerBase;
import com.netease.nrtc.video.compat.CameraCompat;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class CameraPolicyCapturer extends CameraCapturerBase {

    private final String TAG = "CameraPolicyCapturer";

    private Context applicationContext;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;
    private CameraXCapture cameraXCapture;

    public CameraPolicyCapturer(boolean useTextures) {
        super(useTextures, false);
    }

    @Override
    public void initialize(Context applicationContext,
                           SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {
        this.applicationContext = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
        // On a fresh object no delegate exists yet, so this only records the values; if a delegate
        // already exists it is re-registered and re-initialized with them.
        initCameraX();
    }

    @Override
    public Object getCurrentConfig(){
        if (cameraXCapture == null) {
            return null;
        }
        return cameraXCapture.getCurrentConfig();
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (cameraXCapture == null) {
            // The concrete capturer is chosen lazily from the requested format
            boolean test_failed = CameraCompat.check(width, height, framerate);
            final IVideoCapturer.Type cameraType = test_failed ? IVideoCapturer.Type.CAMERA2 : IVideoCapturer.Type.CAMERA1;
            cameraXCapture = new CameraXCapture(mDefaultFrontCamera, cameraType, test_failed);
            // The delegate must be initialized with the stored context, helper and observer before
            // it can start; those are null if initialize was never called.
            initCameraX();
        }
        cameraXCapture.startCapture(width, height, framerate);
    }

    private void initCameraX() {
        if (cameraXCapture == null) {
            return;
        }
        cameraXCapture.registerEventsHandler(mWrappedCameraEventsHandler, mWrappedSwitchHandler);
        cameraXCapture.initialize(applicationContext, surfaceTextureHelper,
                capturerObserver);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (cameraXCapture == null) {
            return;
        }
        // Without a delegate there is nothing running, so stopping is a silent no-op rather than
        // an error.
        cameraXCapture.stopCapture();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        if (cameraXCapture == null) {
            return;
        }
        cameraXCapture.changeCaptureFormat(width, height, framerate);
    }

    @Override
    public void dispose() {
        if (cameraXCapture == null) {
            return;
        }
        cameraXCapture.dispose();
        // Clearing the reference means the next startCapture repeats the format check and builds a
        // new delegate, and until then every other call falls back to its default.
        cameraXCapture = null;
    }

    @Override
    public IVideoCapturer.Type getType() {
        // Before capture starts this reports CAMERA1, even though CAMERA2 may be chosen once the
        // format is known.
        return (cameraXCapture == null) ? IVideoCapturer.Type.CAMERA1 : cameraXCapture.getType();
    }

    @Override
    public String getName() {
        // "AUTO" marks that no backend has been chosen yet.
        return (cameraXCapture == null) ? "AUTO" : cameraXCapture.getName();
    }

    @Override
    public void setZoom(int zoom) {
        if (cameraXCapture == null) {
            return;
        }
        cameraXCapture.setZoom(zoom);
    }

    @Override
    public int getCurrentZoom() {
        // Zero doubles as the "no camera yet" zoom, so callers cannot tell it apart from a real
        // zoom level of zero.
        return (cameraXCapture == null) ? 0 : cameraXCapture.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        return (cameraXCapture == null) ? 0 : cameraXCapture.getMaxZoom();
    }

    @Override
    public int setFlash(boolean flash) {
        // With no delegate the return is 0 and no flash change is made.
        return (cameraXCapture == null) ? 0 : cameraXCapture.setFlash(flash);
    }

    @Override
    public int switchCamera() {
        // Returns 0 without switching when capture has not started.
        return (cameraXCapture == null) ? 0 : cameraXCapture.switchCamera();
    }

    @Override
    public boolean hasMultipleCameras() {
        return (cameraXCapture == null) ? false : cameraXCapture.hasMultipleCameras();
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (cameraXCapture == null) {
            return;
        }
        cameraXCapture.setMeteringAreas(x, y);
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (cameraXCapture == null) {
            return;
        }
        cameraXCapture.setFocusAreas(x, y);
    }

    @Override
    public final void registerEventsHandler(CameraEventsHandler cameraEventsHandler, CameraSwitchHandler cameraSwitchHandler) {
        // Only the wrappers' targets change; the delegate keeps holding the same wrapper objects,
        // so the new handlers receive events from a running delegate without registering it again.
        mWrappedCameraEventsHandler.setCore(cameraEventsHandler);
        mWrappedSwitchHandler.setCore(cameraSwitchHandler);
    }

    /**
     * Forwards switch results to the current target and drops them while that target is null.
     */
    private static class WrappedCameraSwitchHandler implements CameraSwitchHandler
    {
        private CameraSwitchHandler core;

        public void setCore(CameraSwitchHandler cameraSwitchHandler) {
            core = cameraSwitchHandler;
        }
        @Override
        public void onCameraSwitchDone(boolean b) {
            if (core == null) {
                return;
            }
            core.onCameraSwitchDone(b);
        }

        @Override
        public void onCameraSwitchError(String s) {
            if (core == null) {
                return;
            }
            core.onCameraSwitchError(s);
        }
    }

    /**
     * Each event is forwarded to the current target or silently dropped while none is set, so the
     * delegate never sees a null handler.
     */
    private static class WrappedCameraEventsHandler implements CameraEventsHandler {

        private CameraEventsHandler core;

        public void setCore(CameraEventsHandler cameraEventsHandler) {
            this.core = cameraEventsHandler;
        }

        @Override
        public void onCameraError(String s) {
            if (core == null) {
                return;
            }
            core.onCameraError(s);
        }

        @Override
        public void onCameraFreezed(String s) {
            if (core == null) {
                return;
            }
            core.onCameraFreezed(s);
        }

        @Override
        public void onCameraOpening(String s) {
            if (core == null) {
                return;
            }
            core.onCameraOpening(s);
        }

        @Override
        public void onFirstFrameAvailable() {
            if (core == null) {
                return;
            }
            core.onFirstFrameAvailable();
        }

        @Override
        public void onCameraClosed() {
            if (core == null) {
                return;
            }
            core.onCameraClosed();
        }
    }

    /**
     * These wrappers are created once per capturer and shared by every delegate it builds, which
     * is why handlers set before startCapture still take effect.
     */
    private final WrappedCameraEventsHandler mWrappedCameraEventsHandler = new WrappedCameraEventsHandler();
    private final WrappedCameraSwitchHandler mWrappedSwitchHandler = new WrappedCameraSwitchHandler();
}
