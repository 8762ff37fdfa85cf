// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): card detection progress.
package cn.lansatec;

public interface DetectListener {
    void onDetectScore(float confidence);

    void onDetectStatus(int code, float faceScore);
}
