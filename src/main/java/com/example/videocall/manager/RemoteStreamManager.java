/*
 * Starts and stops remote video for each user and stream type, keyed as userId#streamType. The key
 * maps to the custom renderer, or to null when none is used. remoteUserVideoAvailable skips the
 * mix user and asks the listener for a view when none is given. It then stops any earlier renderer
 * for that key and starts the SDK's remote view. Every stop path goes through
 * remoteUserVideoUnavailable, which acts only on keys still in the map.
 */
package com.example.videocall.manager;

import android.content.Context;
import android.view.TextureView;

import com.example.videocall.utils.LocalTextureRenderer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.HashMap;
import java.util.Map;

/**
 * 远端画面：对方视频可用时拉流到给定的视图，不可用或离开时停止
 */
public class RemoteStreamManager {

    public interface RemoteStreamListener {
        TXCloudVideoView getRemoteUserViewById(String fServerUrl, String userId, int streamType);

        void onRemoteViewStatusUpdate(String fServerUrl, String userId, boolean isEnd);
    }

    private final TRTCCloud trtcCloud;
    private final RemoteStreamListener listener;
    private final boolean customRender;
    private final int pixelFormat;
    private final int bufferType;
    private final boolean mirror;
    /** userId#streamType -> 自定义渲染器（未用自定义渲染时为 null） */
    private final Map<String, LocalTextureRenderer> streams = new HashMap<>();
    /**
     * Set through setMixUserId. Streams from this user are never pulled here.
     */
    private String mixUserId;

    public RemoteStreamManager(Context context, RemoteStreamListener listener, boolean customRender,
                               int pixelFormat, int bufferType, boolean mirror) {
        this.trtcCloud = TRTCCloud.sharedInstance(context);
        this.listener = listener;
        this.customRender = customRender;
        this.pixelFormat = pixelFormat;
        this.bufferType = bufferType;
        this.mirror = mirror;
    }

    /** 本端用户，不当作远端拉流 */
    public void setMixUserId(String userId) {
        this.mixUserId = userId;
    }

    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView view) {
        if (userId == null || userId.equals(mixUserId)) {
            return;
        }
        if (view == null) {
            view = listener.getRemoteUserViewById("", userId, streamType);
        }
        // Announcing the same stream again stops its old renderer first. The map entry is
        // overwritten, not added twice.
        LocalTextureRenderer previous = streams.get(userId + "#" + streamType);
        if (previous != null) {
            previous.stop();
        }
        LocalTextureRenderer renderer = null;
        if (customRender) {
            // Adds a new TextureView inside the given view and registers the renderer as the SDK's
            // frame listener for this user, passing the mirror flag to it.
            renderer = new LocalTextureRenderer(userId, streamType, mirror);
            TextureView textureView = new TextureView(view.getContext());
            view.addVideoView(textureView);
            renderer.start(textureView);
            trtcCloud.setRemoteVideoRenderListener(userId, pixelFormat, bufferType, renderer);
        }
        trtcCloud.startRemoteView(userId, streamType, view);
        // A null renderer is still stored, so containsKey marks the stream as playing even without
        // custom rendering.
        streams.put(userId + "#" + streamType, renderer);
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        String key = userId + "#" + streamType;
        // Unknown keys are ignored, so a second call, or a call for a stream never started, does
        // nothing.
        if (streams.containsKey(key)) {
            LocalTextureRenderer renderer = streams.remove(key);
            if (renderer != null) {
                renderer.stop();
            }
            trtcCloud.stopRemoteView(userId, streamType);
        }
    }

    public void removeRemoteUser(String userId, int streamType) {
        remoteUserVideoUnavailable(userId, streamType);
    }

    public void removeRemoteUser(String userId) {
        // Copies the keys first because remoteUserVideoUnavailable removes entries during the
        // loop. The stream type is the text after userId#; for example, the key "u7#1" gives 1.
        for (String key : streams.keySet().toArray(new String[0])) {
            if (key.startsWith(userId + "#")) {
                remoteUserVideoUnavailable(userId, Integer.parseInt(key.substring(userId.length() + 1)));
            }
        }
    }

    public void destroy() {
        for (String key : streams.keySet().toArray(new String[0])) {
            // Splits at the last # so that a userId containing # still parses; for example,
            // "x#y#0" stops user "x#y", stream 0.
            int split = key.lastIndexOf('#');
            remoteUserVideoUnavailable(key.substring(0, split), Integer.parseInt(key.substring(split + 1)));
        }
    }
}
