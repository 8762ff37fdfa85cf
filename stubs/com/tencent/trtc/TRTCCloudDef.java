// Stand-in for the Tencent TRTC SDK (served only with native code): the room, frame and volume data types and constants the app uses.
package com.tencent.trtc;

import android.opengl.EGLContext;

public class TRTCCloudDef {

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;

    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_RGBA32 = 5;

    public static final int TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    /** Who enters which room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCAudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    public static class TRTCTexture {
        public int textureId;
        public EGLContext eglContext14;
    }

    /** A video frame: a texture, or pixel bytes (data) in pixelFormat. */
    public static class TRTCVideoFrame {
        public TRTCTexture texture;
        public byte[] data;
        public int width;
        public int height;
        public int pixelFormat;
        public int bufferType;
        public long timestamp;
    }

    public static class TRTCQuality {
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    public static class TRTCVideoEncParam {
    }

    public static class TRTCScreenShareParams {
    }
}
