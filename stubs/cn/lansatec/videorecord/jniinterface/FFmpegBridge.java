// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the FFmpeg video encoder (encodes nothing; recordEnd reports the end).
package cn.lansatec.videorecord.jniinterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Static encoder bridge: encode calls do nothing, and recordEnd notifies each registered listener
 * over a copy, so listeners may unregister meanwhile.
 */
public class FFmpegBridge {
    private static final List<FFmpegStateListener> listeners = new ArrayList<>();

    public interface FFmpegStateListener {
        void allRecordEnd();
    }

    public static void initJXFFmpeg(boolean debug, String logPath) {
    }

    public static void registFFmpegStateListener(FFmpegStateListener listener) {
        listeners.add(listener);
    }

    public static void unRegistFFmpegStateListener(FFmpegStateListener listener) {
        listeners.remove(listener);
    }

    public static void prepareJXFFmpegEncoder(String dir, String baseName, int camera, int outWidth, int outHeight,
                                              int inWidth, int inHeight, int frameRate, int bitrate, boolean audio) {
    }

    public static void encodeFrame2H264(byte[] frame) {
    }

    public static void encodeFrame2AAC(byte[] frame) {
    }

    public static void recordEnd() {
        for (FFmpegStateListener listener : new ArrayList<>(listeners)) {
            listener.allRecordEnd();
        }
    }

    public static void nativeRelease() {
    }
}
