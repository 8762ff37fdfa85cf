/*
 * Routes log calls to logcat by level and tag, printing only while the shared debugEnabled flag is
 * true. A null tag falls back to DEFAULT_TAG, and format passes text through unchanged. The two e
 * overloads differ from the rest: they also send the message to PageTracker at level 5 whether or
 * not debugging is on, so errors are recorded even when logcat output is off.
 */
package com.calratec.base.utils;

import android.util.Log;

import com.calratec.base.tracker.PageTracker;

public class LogUtils2 {
    public static final String DEFAULT_TAG = "BaseLibrary";
    public static final String ERROR_TAG = "ERROR";
    public static final String HTTP_TAG = "BaseHttp";
    /**
     * Mutable global switch read on every call; it starts false, so nothing reaches logcat until
     * something sets it.
     */
    public static boolean debugEnabled = false;


    /**
     * Only null is replaced; an empty tag is passed to Log as is.
     */
    private static String tagOrDefault(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String format(String message) {
        return message;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tagOrDefault(tag), format(msg));
        }
    }

    /**
     * 输出错误日志，并以级别 5 记录
     *
     * @see #e(String, String)
     */
    public static void e(String msg) {
        if (debugEnabled) {
            Log.e(tagOrDefault(ERROR_TAG), format(msg));
        }

        PageTracker.write(msg, 5);
    }

    /**
     * 输出错误日志，并以级别 5 记录 tag 与 msg
     *
     * @see #e(String)
     */
    public static void e(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tagOrDefault(tag), format(msg));
        }

        // Tag and message are joined with no separator, so tag "Net" and message "timeout" are
        // recorded as "Nettimeout".
        PageTracker.write(tag + msg, 5);
    }

    public static void eHttp(String msg) {
        if (debugEnabled) {
            Log.e(tagOrDefault(HTTP_TAG), format(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tagOrDefault(tag), format(msg));
        }
    }

    public static void error(String msg) {
        if (debugEnabled) {
            Log.e(tagOrDefault(ERROR_TAG), format(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tagOrDefault(tag), format(msg));
        }
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(tagOrDefault(null), format(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tagOrDefault(tag), format(msg));
        }
    }

    public static void iHttp(String msg) {
        if (debugEnabled) {
            Log.i(tagOrDefault(HTTP_TAG), format(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tagOrDefault(tag), format(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tagOrDefault(tag), format(msg));
        }
    }
}
