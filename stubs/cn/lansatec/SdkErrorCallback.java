// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the liveness detector's name for NativeErrorCallback.
package cn.lansatec;

public interface SdkErrorCallback extends NativeErrorCallback {
}
