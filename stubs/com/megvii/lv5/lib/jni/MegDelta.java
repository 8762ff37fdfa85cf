// Stand-in for the Megvii liveness SDK v5 native codec (not served): the stand-in's packages and logs are kept unencrypted, so both ways pass the bytes through.
package com.megvii.lv5.lib.jni;

public class MegDelta {

    public static byte[] decodeParameter(boolean encrypted, String key, byte[] data) {
        return data;
    }

    public static byte[] encodeDelta(byte[] data) {
        return data;
    }
}
