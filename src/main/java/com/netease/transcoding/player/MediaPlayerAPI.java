/*
 * Abstract player API that exposes one shared MediaPlayerApiImpl through getInstance(), built
 * lazily by a nested holder class. Callers set it up with init (a context, an array of URL strings
 * and a NeteaseView), then call start, pause, resume and stop, adjust picture and volume with the
 * float setters, and release it with unInit.
 */
package com.netease.transcoding.player;

import android.content.Context;

import com.netease.transcoding.MediaPlayerApiImpl;
import com.netease.vcloud.video.render.NeteaseView;

public abstract class MediaPlayerAPI {
    /*
     * 获取本类实例
     */
    public static MediaPlayerAPI getInstance() {
        // Every call returns the same object, so all callers share one player and its state.
        return InstanceHolder.instance;
    }

    /**
     * 初始化
     */
    public abstract boolean init(Context context, String urlArray[], NeteaseView videoView);

    /**
     * 开始
     */
    public abstract boolean start();

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * 停止
     */
    public abstract void stop();

    /**
     * 设置亮度
     */
    public abstract void setBrightness(float level);

    /**
     * 设置对比度
     */
    public abstract void setContrast(float level);

    /**
     * 设置饱和度
     */
    public abstract void setSaturation(float level);

    /**
     * 设置锐化
     */
    public abstract void setSharpen(float level);

    /**
     * 设置色调
     */
    public abstract void setHue(float level);

    /**
     * 设置音量
     */
    public abstract void setVolume(float volume);

    /**
     * resume
     */
    public abstract void resume();

    /**
     * unInit
     */
    public abstract void unInit();

    /**
     * The JVM initializes this holder on first use, which happens only inside getInstance(). It
     * runs class initialization once, so the impl is created lazily and only one instance exists.
     */
    private static class InstanceHolder {
        public static MediaPlayerApiImpl instance = new MediaPlayerApiImpl();
    }
}
