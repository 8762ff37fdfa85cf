/*
 * Captures microphone audio as 16-bit PCM on a dedicated thread and hands it to one listener in
 * frames of 20 ms. A single shared instance is used. start opens an AudioRecord and launches the
 * reader thread; stop clears the thread reference, and the loop notices this, exits, and then
 * stops and releases the recorder itself.
 */
package com.example.videocall.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

/**
 * 自定义音频采集：用 AudioRecord 读麦克风 PCM（16 位），每 20ms 一帧交给监听者
 */
public class AudioCaptureManager {

    public interface AudioCaptureListener {
        void onAudioCapturePcm(byte[] data, int sampleRate, int channels, long timestampMs);
    }

    private static AudioCaptureManager instance;

    private AudioCaptureListener listener;
    /**
     * The reader thread keeps looping only while this field still refers to it, so clearing the
     * field acts as the stop signal.
     */
    private volatile Thread captureThread;

    public static synchronized AudioCaptureManager getInstance() {
        if (instance == null) {
            instance = new AudioCaptureManager();
        }
        return instance;
    }

    public void setCustomAudioCaptureListener(AudioCaptureListener listener) {
        this.listener = listener;
    }

    public synchronized void start(int sampleRate, int channels) {
        // A start while capture is running is ignored, even if the rate or channel count differs.
        if (captureThread != null) {
            return;
        }
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // One 20 ms frame is sampleRate / 50 samples per channel at 2 bytes each. For 48000 Hz
        // stereo that is 960 × 2 × 2 = 3840 bytes, and 44100 Hz mono gives 882 × 2 = 1764 bytes.
        int frameBytes = sampleRate / 50 * channels * 2;
        // The recorder buffer holds at least one frame, even when the platform minimum is smaller.
        int bufferSize = Math.max(frameBytes, AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // If the recorder fails to initialize, it is released and no thread starts; the caller is
        // not told.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        Thread thread = new Thread(() -> {
            record.startRecording();
            // After stop, a later start can launch a new thread while the old one is still blocked
            // in read; the old one then sees a different thread here and exits.
            while (captureThread == Thread.currentThread()) {
                // A fresh array is allocated per frame, so the listener may keep the one it
                // receives.
                byte[] frame = new byte[frameBytes];
                int read = record.read(frame, 0, frameBytes);
                // A negative read is an AudioRecord error code and ends capture; a read of 0 just
                // loops again.
                if (read < 0) {
                    break;
                }
                if (read > 0 && listener != null) {
                    listener.onAudioCapturePcm(frame, sampleRate, channels, SystemClock.elapsedRealtime());
                }
            }
            record.stop();
            record.release();
        }, "audio-capture");
        captureThread = thread;
        thread.start();
    }

    public synchronized void stop() {
        // Does not wait for the thread; the recorder is released only after the current read
        // returns.
        captureThread = null;
    }
}
