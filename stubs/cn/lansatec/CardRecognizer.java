// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): reads the text of a detected card.
package cn.lansatec;

public interface CardRecognizer {
    void setRecogListener(RecogListener listener);

    /** The OcrResult, or null when nothing could be read. */
    Object recognize(long handle, OcrImage image, int flag);
}
