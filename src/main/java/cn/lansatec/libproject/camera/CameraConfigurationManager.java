// Sets the preview size, format and display rotation on an opened camera and returns that rotation.
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

public class CameraConfigurationManager {
    private final Context context;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Width, height and format must be supported by the camera, or setParameters throws; returns
     * the display rotation in degrees that was applied.
     */
    public int setCameraParametersForPreviewCallBack(Camera camera, int facing, int width, int height, int format) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(format);
        camera.setParameters(parameters);

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int screen = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches; if none does, info keeps the data of the
        // last camera read.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                break;
            }
        }
        // The front camera's image is mirrored, so its sum is negated. Example: orientation 270,
        // screen 90 gives front (360 - 0) % 360 = 0 and back (270 - 90 + 360) % 360 = 180.
        int degrees = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + screen) % 360) % 360
                : (info.orientation - screen + 360) % 360;
        camera.setDisplayOrientation(degrees);
        return degrees;
    }
}
