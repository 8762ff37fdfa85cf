/*
 * Plain holder: the enable and publish flags start false and the mute image starts null. Each is
 * changed only through its setter.
 */
package com.example.videocall.bean;

import android.graphics.Bitmap;

/** 视频设置：是否开启、是否推流、关闭摄像头时的垫片图 */
public class VideoConfig {
    private boolean enableVideo;
    private boolean publishVideo;
    private Bitmap muteImage;

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public void setMuteImage(Bitmap muteImage) {
        this.muteImage = muteImage;
    }
}
