/*
 * Groups the callback type through which a custom video capturer delivers texture frames.
 */
package com.example.videocall.utils;

import texture.TextureFrame;

/** 自定义视频采集 */
public interface CustomVideoCapturer {

    interface TextureFrameListener {
        void onFrameAvailable(TextureFrame textureFrame);
    }
}
