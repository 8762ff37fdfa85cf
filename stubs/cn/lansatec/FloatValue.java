// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): float holder filled by the native calls.
package cn.lansatec;

public class FloatValue {
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
