// Stand-in for the Megvii liveness SDK v5 (not served): big-endian int of a 4-byte header field.
package com.megvii.lv5;

public class ByteUtils {

    public static int bytesToInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }
}
