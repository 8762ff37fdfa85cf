// Stand-in for NoHttp (not served): switch for the library's request log (android.util.Log, tag NoHttp).
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d("NoHttp", message);
        }
    }
}
