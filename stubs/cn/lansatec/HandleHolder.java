// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): holds a native handle.
package cn.lansatec;

public class HandleHolder {
    private long handle;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }
}
