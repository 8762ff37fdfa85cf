// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): int output of the native calls.
package cn.lansatec;

public class IntSetter {
    public int value;

    public void setValue(int value) {
        this.value = value;
    }
}
