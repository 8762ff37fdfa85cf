// Stand-in for Tencent IM v2 (not served): init options (log level and log listener).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    int logLevel;
    V2TIMLogListener logListener;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogListener(V2TIMLogListener logListener) {
        this.logListener = logListener;
    }
}
