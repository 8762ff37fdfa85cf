/*
 * Holds one frame's bytes with a timestamp; the one-argument constructor stamps it in microseconds
 * taken from System.nanoTime.
 */
package com.megvii.lv5;

public class FrameData {
    // 64位长度时间戳
    public long timestamp;
    public byte[] data;

    public FrameData(byte[] data) {
        this.data = data;
        // nanoTime divided by 1000 gives microseconds from an arbitrary origin, so these stamps
        // compare only with each other, not with wall-clock time.
        this.timestamp = System.nanoTime() / 1000;
    }

    public FrameData(byte[] data, long timestamp){
        this.data = data;
        this.timestamp = timestamp;
    }



}
