// Stand-in for the Tencent TRTC SDK (served only with native code): one local room session; callbacks come on the main looper, switches are recorded.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class TRTCCloud {

    /** onEnterRoom code when the params name no user or room. */
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenderListeners = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    private TRTCCloudDef.TRTCParams room;
    private TXCloudVideoView localView;
    private boolean localAudioStarted;
    private boolean localAudioMuted;
    private boolean screenCapturing;
    private boolean customAudioCapture;
    private boolean customVideoCapture;
    private int audioQuality;
    private int audioRoute;
    private int systemVolumeType;
    private int localViewMirror;
    private int customFramesSent;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        // Only the reference is dropped; the old object keeps its listener and room state, whereas
        // TRTC also releases the instance's resources.
        instance = null;
    }

    /** Timestamps for custom audio/video frames, in ms. */
    public static long generateCustomPTS() {
        return SystemClock.elapsedRealtime();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void post(Consumer<TRTCCloudListener> event) {
        mainHandler.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int appScene) {
        long start = SystemClock.elapsedRealtime();
        boolean valid = params != null && params.userId != null && !params.userId.isEmpty() && params.roomId > 0;
        room = valid ? params : null;
        post(l -> l.onEnterRoom(valid ? Math.max(1, SystemClock.elapsedRealtime() - start) : ERR_ENTER_ROOM_PARAM_NULL));
    }

    /** Leaves the room and stops everything published or played in it. */
    public void exitRoom() {
        if (room == null) {
            return;
        }
        room = null;
        localView = null;
        localAudioStarted = false;
        screenCapturing = false;
        remoteViews.clear();
        remoteRenderListeners.clear();
        post(l -> l.onExitRoom(0));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localView = view;
        post(TRTCCloudListener::onCameraDidReady);
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void switchCamera() {
        deviceManager.switchCamera(!deviceManager.isFrontCamera());
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setLocalViewMirror(int mirrorType) {
        localViewMirror = mirrorType;
    }

    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        // Only a flag is set: no screen is captured and onScreenCaptureStarted is never sent,
        // unlike TRTC, which reports the start through its listener.
        screenCapturing = true;
    }

    public void stopScreenCapture() {
        screenCapturing = false;
    }

    public void startLocalAudio(int quality) {
        audioQuality = quality;
        localAudioStarted = true;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    public void enableCustomAudioCapture(boolean enable) {
        customAudioCapture = enable;
    }

    public void enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
    }

    /** Custom frames count only while in the room with custom capture on. */
    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
        if (room != null && customAudioCapture && frame != null && frame.data != null) {
            // Frames are only counted, never sent to a room.
            customFramesSent++;
        }
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        if (room != null && customVideoCapture && frame != null) {
            customFramesSent++;
        }
    }

    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        // Only stored: no frame ever reaches this listener, unlike TRTC, which calls it with each
        // local video frame.
        localRenderListener = renderListener;
        return 0;
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        remoteRenderListeners.put(userId, renderListener);
        return 0;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        // The view is only recorded under userId#streamType; nothing is drawn into it, unlike
        // TRTC, which plays the remote stream there.
        remoteViews.put(userId + "#" + streamType, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId + "#" + streamType);
    }

    // Stand-in only: what the app has switched on, for checks.

    public boolean isInRoom() {
        return room != null;
    }

    public boolean isLocalPreviewStarted() {
        return localView != null;
    }

    public boolean isLocalAudioStarted() {
        return localAudioStarted;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public int getAudioRoute() {
        return audioRoute;
    }
}
