// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): card recognition progress.
package cn.lansatec;

public interface RecogListener {
    void onRecogBegin();
}
