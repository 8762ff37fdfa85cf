// Stand-in for the Tencent TRTC SDK (served only with native code): camera choice and torch state.
package com.tencent.liteav.device;

public class TXDeviceManager {

    private boolean frontCamera = true;
    private boolean torchOn;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        torchOn = false;
    }

    /** The torch belongs to the back camera: with the front one it stays off and the call fails. */
    public boolean enableCameraTorch(boolean enable) {
        torchOn = enable && !frontCamera;
        return torchOn == enable;
    }
}
