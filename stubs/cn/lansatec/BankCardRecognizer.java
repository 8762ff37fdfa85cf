// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): card text recognition needs the native engine: it starts and reads nothing.
package cn.lansatec;

public class BankCardRecognizer implements CardRecognizer {
    private RecogListener listener;

    @Override
    public void setRecogListener(RecogListener listener) {
        this.listener = listener;
    }

    @Override
    public Object recognize(long handle, OcrImage image, int flag) {
        if (listener != null) {
            listener.onRecogBegin();
        }
        return null;
    }
}
