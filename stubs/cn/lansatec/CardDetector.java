// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): finds a card in the recognition rectangle of a frame.
package cn.lansatec;

public interface CardDetector {
    void setDetectListener(DetectListener listener);

    /** An Integer status while no card is found, null when detection fails, otherwise the card as an OcrImage. */
    Object detect(long handle, byte[] nv21, int width, int height, int format, int left, int top, int right, int bottom,
                  int cardType);
}
