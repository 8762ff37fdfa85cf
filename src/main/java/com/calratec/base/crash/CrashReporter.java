package com.calratec.base.crash;

import android.util.Log;

/** Reports caught throwables to the error log instead of letting them propagate. */
public final class CrashReporter {

    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public static void post(Throwable t) {
        Log.e(TAG, "caught: " + t, t);
    }

    public static void report(Throwable t) {
        post(t);
    }
}
