// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the card detector. It answers only
// after the detector library's init (the licence check) has succeeded, which never happens: every frame fails (null).
package cn.lansatec;

public class CardDetectorImpl implements CardDetector {
    @Override
    public void setDetectListener(DetectListener listener) {
    }

    @Override
    public Object detect(long handle, byte[] nv21, int width, int height, int format, int left, int top, int right,
                         int bottom, int cardType) {
        return null;
    }
}
