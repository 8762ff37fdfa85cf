// A camera preview implementation hosted by CwCameraView.
package cn.lansatec.libproject.camera;

public interface ICameraView {
    /**
     * Gives the implementation the bridge it reports through; CwGLSurfaceCamera sends captured
     * frames to onCameraCapture on it.
     */
    void setCallbackBridge(CwCameraView.CallbackBridge callbackBridge);

    void foucs();

    boolean getAutoFocus();

    int getDisplayOrientation();

    int getFacing();

    /**
     * Returns the preview Size in use; CwGLSurfaceCamera reads it on every frame to size its BGR
     * conversion.
     */
    Size getResolutionSize();

    boolean isCameraOpened();

    boolean setAspectRatio(AspectRatio ratio);

    void setAutoFocus(boolean autoFocus);

    void setDisplayOrientation(int displayOrientation);

    void setFacing(int facing);

    boolean setResolutionSize(Size size);

    boolean start();

    void stop();

    void takePicture();
}
