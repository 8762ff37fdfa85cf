// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): card text recognition. It answers
// only after the recognition library's init (the licence check) has succeeded, which never happens: it reads nothing.
package cn.lansatec;

public class IdCardRecognizer implements CardRecognizer {
    @Override
    public void setRecogListener(RecogListener listener) {
    }

    @Override
    public Object recognize(long handle, OcrImage image, int flag) {
        return null;
    }
}
