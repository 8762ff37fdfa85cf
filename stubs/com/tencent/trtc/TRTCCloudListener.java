// Stand-in for the Tencent TRTC SDK (served only with native code): the room callbacks the stand-in engine delivers.
package com.tencent.trtc;

public abstract class TRTCCloudListener {

    /** elapsed > 0: entered after that many ms; < 0: an error code, entering failed. */
    public void onEnterRoom(long elapsed) {
    }

    public void onExitRoom(int reason) {
    }

    public void onCameraDidReady() {
    }

    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }
}
