// The default preview of CwCameraView: CwSurfaceCamera, which also keeps the current preview size and, on
// requestCapture, hands the next frame on as BGR to the onCameraCapture callbacks.
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import cn.lansatec.util.ImgUtil;

public class CwGLSurfaceCamera extends CwSurfaceCamera {
    protected Size previewSize;
    private CwCameraView.CallbackBridge bridge;
    private volatile boolean captureRequested;

    public CwGLSurfaceCamera(Context context) {
        super(context);
    }

    public CwGLSurfaceCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallbackBridge(CwCameraView.CallbackBridge callbackBridge) {
        super.setCallbackBridge(callbackBridge);
        this.bridge = callbackBridge;
    }

    public void requestCapture() {
        captureRequested = true;
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        previewSize = getResolutionSize();
        super.onPreviewFrame(frame, camera);
        if (captureRequested) {
            captureRequested = false;
            byte[] bgr = ImgUtil.nv21ToBgr(frame, previewSize.getWidth(), previewSize.getHeight());
            bridge.onCameraCapture(bgr, new int[0], previewSize.getWidth(), previewSize.getHeight());
        }
    }
}
