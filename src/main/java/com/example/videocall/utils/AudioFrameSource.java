/*
 * Groups the callback type through which a custom audio source delivers PCM frames.
 */
package com.example.videocall.utils;

/** 自定义音频来源 */
public interface AudioFrameSource {

    interface AudioFrameListener {
        void onFrameAvailable(byte[] buffer, int sampleRate, int channels, long timestampMS);
    }
}
