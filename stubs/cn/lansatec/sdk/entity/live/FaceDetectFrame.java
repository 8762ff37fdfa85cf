// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): a camera frame pushed to the
// detector, which reads none while its init (the licence check) has not succeeded, which never happens.
package cn.lansatec.sdk.entity.live;

public class FaceDetectFrame {
    public FaceDetectFrame(byte[] data, int length, int width, int height, int faceDirection, int imgType, int angle,
                           int fps, int action, int flag) {
    }
}
