// Stand-in for the eID card-reading SDK (not served; native on device): this host has no NFC reader, so every read or environment query fails on the main Looper.
package com.cn.froad.clouddecodingsdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.eidlink.idocr.sdk.bean.EidlinkResult;
import com.froad.libreadcard.constants.ReadCardType;

public class FFTEIDReadCardJNI {
    // Failure reported when no card reader is present.
    private static final int ERROR_NO_READER = -1;
    private static final String NO_READER = "NFC card reader not available";

    public interface ResultListener {
        void onStart();

        void onSuccess(EidlinkResult result);

        void onFailed(int code, String message);
    }

    /** Retry count of the current read. */
    public int a;
    /** Current reading channel (1 = default). */
    public int b = 1;
    /** Data of the last successful read. */
    public String c;
    /** Argument (e.g. the NFC tag) of the current read. */
    public Object d;
    /** True while a read or query is running. */
    public boolean e;
    /** Listener of the current read. */
    public ResultListener l;
    /** Listener of the current environment (route) query. */
    public ResultListener m;
    /** Request id of the last read. */
    public String o;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void setCurrentType(int type) {
        b = type;
    }

    /** Code of a document type as the native calls take it. */
    public int b(ReadCardType type) {
        return type.ordinal() + 1;
    }

    public void nativeQueryReadEvn(int type) {
        e = true;
        main.post(() -> {
            e = false;
            ResultListener listener = m;
            m = null;
            if (listener != null) {
                listener.onFailed(ERROR_NO_READER, NO_READER);
            }
        });
    }

    public void readIDCard(Object arg, int type, int retryCount) {
        d = arg;
        a = retryCount;
        failRead();
    }

    public void readPassPort(Object arg, int type, String name, String number, String expiry) {
        d = arg;
        failRead();
    }

    private void failRead() {
        e = true;
        main.post(() -> {
            e = false;
            ResultListener listener = l;
            l = null;
            if (listener != null) {
                listener.onFailed(ERROR_NO_READER, NO_READER);
            }
        });
    }
}
