// Stand-in for the Megvii liveness SDK v5 (not served): SDK log, kept in SdkInfo.sdkLog and printed.
package com.megvii.lv5;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        SdkInfo.sdkLog = (SdkInfo.sdkLog == null ? "" : SdkInfo.sdkLog) + tag + ":" + msg + "\n";
        Log.d("meglive", tag + ": " + msg);
    }
}
