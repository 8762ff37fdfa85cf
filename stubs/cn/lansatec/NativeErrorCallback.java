// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): errors reported by the native libraries.
package cn.lansatec;

public interface NativeErrorCallback {
    void onNativeError(int sdkType, int errorCode, String jniMethodName, String algoMethodName);
}
