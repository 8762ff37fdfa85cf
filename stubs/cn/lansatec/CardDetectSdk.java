// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the card detector library. init is the licence check and always refuses.
package cn.lansatec;

import android.content.Context;

public class CardDetectSdk {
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
