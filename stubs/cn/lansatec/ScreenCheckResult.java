// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the outcome of the screen-replay check.
package cn.lansatec;

public class ScreenCheckResult {
    public Boolean passed;

    public void setPassed(Boolean passed) {
        this.passed = passed;
    }
}
