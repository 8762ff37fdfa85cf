/*
 * Static wrappers over android.util.Log at debug and error level. The e and debug variants use the
 * fixed TAG, and the others take the caller's tag.
 */
package com.calratec.base.util;

import android.util.Log;

/** Debug logging helpers. */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    /** Logs the parts joined by spaces under tag. */
    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Parts are appended through String.valueOf, so null prints as "null". An empty parts
            // array logs an empty message.
            sb.append(part);
        }
        Log.d(tag, sb.toString());
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
