/*
 * Plain holder for audio settings and state. Quality starts at 2, and the earpiece, recording,
 * mute and capture flags start false.
 */
package com.example.videocall.bean;

/** 音频设置与状态 */
public class AudioConfig {
    /**
     * TRTCManager.startLocalAudio reads this through the shared ConfigHelper when local audio
     * starts.
     */
    private int audioQuality = 2;
    private boolean audioEarpieceMode;
    private boolean recording;
    private boolean localAudioMuted;
    private boolean audioCapturingStarted;

    public int getAudioQuality() {
        return audioQuality;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAudioEarpieceMode(boolean audioEarpieceMode) {
        this.audioEarpieceMode = audioEarpieceMode;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public void setLocalAudioMuted(boolean localAudioMuted) {
        this.localAudioMuted = localAudioMuted;
    }

    public void setAudioCapturingStarted(boolean audioCapturingStarted) {
        this.audioCapturingStarted = audioCapturingStarted;
    }
}
