// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): int holder filled by the native calls.
package cn.lansatec;

public class IntValue {
    public int value;
}
