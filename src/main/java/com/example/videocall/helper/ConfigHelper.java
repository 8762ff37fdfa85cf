/*
 * Every caller gets the same lazily created instance. Its four config objects are made along with
 * it and, being final, are never replaced, so a change made through any getter is seen by every
 * later reader in the process.
 */
package com.example.videocall.helper;

import com.example.videocall.bean.AudioConfig;
import com.example.videocall.bean.OtherConfig;
import com.example.videocall.bean.PkConfig;
import com.example.videocall.bean.VideoConfig;

/** 通话设置（进程内共用一份） */
public class ConfigHelper {
    private static ConfigHelper instance;

    private final AudioConfig audioConfig = new AudioConfig();
    private final VideoConfig videoConfig = new VideoConfig();
    private final PkConfig pkConfig = new PkConfig();
    private final OtherConfig moreConfig = new OtherConfig();

    /**
     * synchronized stops two threads that call this first from each building its own instance.
     */
    public static synchronized ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public PkConfig getPkConfig() {
        return pkConfig;
    }

    public OtherConfig getMoreConfig() {
        return moreConfig;
    }
}
