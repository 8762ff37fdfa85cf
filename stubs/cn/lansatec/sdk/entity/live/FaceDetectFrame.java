// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a camera frame pushed to the detector.
package cn.lansatec.sdk.entity.live;

public class FaceDetectFrame {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int action;

    public FaceDetectFrame(byte[] data, int length, int width, int height, int faceDirection, int imgType, int angle,
                           int fps, int action, int flag) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.action = action;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAction() {
        return action;
    }
}
