// Log of the SDK UI under one tag.
package cn.lansatec.util;

import android.util.Log;

public class LoggerUtil {
    /**
     * Shared tag for every overload except i(tag, msg), which logs under the caller's tag.
     */
    private static final String TAG = "lansatec";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * This is the only overload that takes a tag; its messages do not appear under the shared tag.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
