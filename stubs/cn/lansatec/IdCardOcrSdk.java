// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the ID-card recognition library. init is the licence check and always refuses.
package cn.lansatec;

import android.content.Context;

public class IdCardOcrSdk {
    public void setNativeErrorCallback(NativeErrorCallback callback) {
    }

    public boolean init(Context context, String licence) {
        return false;
    }

    public void release() {
    }

    public long getHandle() {
        return 0;
    }

    public String getVersion() {
        return "stand-in";
    }
}
