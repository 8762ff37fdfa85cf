// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the watermark library (nothing to release here).
package cn.lansatec.jni;

public class WatermarkSdk {
    public void cwUninit() {
    }
}
