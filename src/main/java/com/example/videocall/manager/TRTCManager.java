/*
 * Wraps the process-wide TRTCCloud instance for one room, keeping the params and scene given at
 * construction. initTRTCManager installs a single SDK listener that forwards enter, exit and
 * camera-ready events to whichever listeners are set when each event arrives. It must run before
 * any event reaches them. The other methods pass straight through to the SDK. destroy detaches the
 * listener but does not leave the room.
 */
package com.example.videocall.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.videocall.helper.ConfigHelper;
import com.example.videocall.ui.widget.videolayout.TRTCVideoLayoutManager;
import com.example.videocall.utils.LocalTextureRenderer;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import listener.TRTCCloudManagerListener;

/**
 * 视频通话：进退房、本地预览与音频、摄像头，SDK 回调转给页面
 */
public class TRTCManager {

    /** 页面侧的回调 */
    public interface TRTCViewListener {
        void onCameraDidReady();

        void onMuteLocalAudio(boolean mute);

        void onMuteLocalVideo(boolean mute);

        void onAudioVolumeEvaluationChange(boolean enable);

        void onSnapshotLocalView(Bitmap snapshot);

        void onSnapshotRemoteView(Bitmap snapshot);

        void finishActivity();
    }

    /**
     * Shared SDK singleton from sharedInstance, so listener and settings changes made here affect
     * every other holder of it, such as RemoteStreamManager.
     */
    private final TRTCCloud trtcCloud;
    /**
     * Room params. Their userId also picks the local preview's cell in the layout.
     */
    private final TRTCCloudDef.TRTCParams params;
    private final int appScene;
    private TRTCViewListener viewListener;
    /**
     * Both listeners are read when each event arrives, so they may be set before or after
     * initTRTCManager. While one is null, its events are dropped.
     */
    private TRTCCloudManagerListener trtcListener;

    public TRTCManager(Context context, TRTCCloudDef.TRTCParams params, int appScene) {
        this.trtcCloud = TRTCCloud.sharedInstance(context);
        this.params = params;
        this.appScene = appScene;
    }

    public void setViewListener(TRTCViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setTRTCListener(TRTCCloudManagerListener trtcListener) {
        this.trtcListener = trtcListener;
    }

    /** 注册 SDK 回调；customCapture 为 true 时本地视频由页面采集后送入 */
    public void initTRTCManager(boolean customCapture) {
        // Replaces any SDK listener set earlier on the shared instance, since it holds only one.
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long elapsed) {
                if (trtcListener != null) {
                    trtcListener.onEnterRoom(elapsed);
                }
            }

            @Override
            public void onExitRoom(int reason) {
                if (trtcListener != null) {
                    trtcListener.onExitRoom(reason);
                }
            }

            @Override
            public void onCameraDidReady() {
                if (viewListener != null) {
                    viewListener.onCameraDidReady();
                }
            }
        });
        // When true, the SDK does not open the camera and expects frames through
        // sendCustomVideoData.
        trtcCloud.enableCustomVideoCapture(customCapture);
    }

    public void setSystemVolumeType(int type) {
        trtcCloud.setSystemVolumeType(type);
    }

    /** true：扬声器（免提）；false：听筒 */
    public void enableAudioHandFree(boolean handFree) {
        trtcCloud.setAudioRoute(handFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void setLocalViewMirror(int mirrorType) {
        trtcCloud.setLocalViewMirror(mirrorType);
    }

    public void enableCustomAudioCapture(boolean enable) {
        trtcCloud.enableCustomAudioCapture(enable);
    }

    /**
     * Timestamp from the SDK's clock, to put on frames before sendCustomAudioData or
     * sendCustomVideoData.
     */
    public long generateCustomPTS() {
        return TRTCCloud.generateCustomPTS();
    }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
        trtcCloud.sendCustomAudioData(frame);
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        trtcCloud.sendCustomVideoData(frame);
    }

    public void setLocalVideoRenderListener(int pixelFormat, int bufferType, LocalTextureRenderer renderer) {
        trtcCloud.setLocalVideoRenderListener(pixelFormat, bufferType, renderer);
    }

    public void enterRoom() {
        trtcCloud.enterRoom(params, appScene);
    }

    public void exitRoom() {
        trtcCloud.exitRoom();
    }

    public void startLocalAudio() {
        // Quality comes from the shared AudioConfig and is 2 unless changed, so set it before this
        // call.
        trtcCloud.startLocalAudio(ConfigHelper.getInstance().getAudioConfig().getAudioQuality());
    }

    public void muteLocalAudio(boolean mute) {
        // The page is told on every call, so its mute state follows the last request.
        trtcCloud.muteLocalAudio(mute);
        if (viewListener != null) {
            viewListener.onMuteLocalAudio(mute);
        }
    }

    /** 本地画面放进布局里当前用户的大画面格子 */
    public void startLocalPreview(boolean frontCamera, TRTCVideoLayoutManager layout) {
        // Asks the layout for the local user's big-stream cell and previews into it. frontCamera
        // chooses the lens.
        trtcCloud.startLocalPreview(frontCamera, layout.allocCloudVideoView(params.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
    }

    public void stopLocalPreview() {
        trtcCloud.stopLocalPreview();
    }

    public void startScreenCapture() {
        // Uses default encode and share settings.
        trtcCloud.startScreenCapture(new TRTCCloudDef.TRTCVideoEncParam(), new TRTCCloudDef.TRTCScreenShareParams());
    }

    public void stopScreenCapture() {
        trtcCloud.stopScreenCapture();
    }

    public void switchCamera() {
        trtcCloud.switchCamera();
    }

    public boolean isFontCamera() {
        // Asks the device manager each time, so the answer follows switchCamera.
        return trtcCloud.getDeviceManager().isFrontCamera();
    }

    public TXDeviceManager getDeviceManager() {
        return trtcCloud.getDeviceManager();
    }

    public void destroy() {
        // Only detaches the SDK listener. The room, audio and preview are left to exitRoom and the
        // stop methods.
        trtcCloud.setListener(null);
    }
}
