// Stand-in for the Megvii liveness SDK v5 (not served): the SDK's collected log text.
package com.megvii.lv5;

public class SdkInfo {
    public static String sdkLog = "";
}
