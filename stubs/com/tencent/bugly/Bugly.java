// Stand-in for Tencent Bugly (not served): no crash reporting; init and setAppChannel only keep their values.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    static String appId;
    static String appChannel;
    static boolean debug;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }
}
