/*
 * Implements TRTC's video render listener to draw one user's stream onto a TextureView. start
 * attaches the view and stop detaches it. Each frame whose user and stream type match is copied
 * into a Bitmap, optionally mirrored, stretched to the view's canvas and posted.
 */
package com.example.videocall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.ByteBuffer;

/**
 * 自定义渲染：把 SDK 回调的一路 RGBA 画面画到 TextureView 上
 */
public class LocalTextureRenderer implements TRTCCloudListener.TRTCVideoRenderListener {

    private final String userId;
    private final int streamType;
    private final boolean mirror;
    /**
     * Read once per frame into a local, so a stop during drawing cannot null it midway.
     */
    private TextureView textureView;

    public LocalTextureRenderer(String userId, int streamType, boolean mirror) {
        this.userId = userId;
        this.streamType = streamType;
        this.mirror = mirror;
    }

    public void start(TextureView view) {
        textureView = view;
    }

    public void stop() {
        textureView = null;
    }

    @Override
    public void onRenderVideoFrame(String frameUserId, int frameStreamType, TRTCCloudDef.TRTCVideoFrame frame) {
        TextureView view = textureView;
        // Frames pass when a view is attached and available, the data and stream type match, and
        // the user id matches, is null or is empty.
        if (view == null || !view.isAvailable() || frame.data == null || frameStreamType != streamType
                || (frameUserId != null && !frameUserId.isEmpty() && !frameUserId.equals(userId))) {
            return;
        }
        // Frame data is taken as RGBA pixels of width × height × 4 bytes; copyPixelsFromBuffer
        // throws if the buffer is shorter.
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.data));
        Canvas canvas = view.lockCanvas();
        if (canvas != null) {
            if (mirror) {
                // Flips horizontally about the canvas's vertical centre line before drawing.
                canvas.scale(-1, 1, canvas.getWidth() / 2f, 0);
            }
            // Stretches the frame to the whole canvas and does not keep its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            view.unlockCanvasAndPost(canvas);
        }
        // A new Bitmap is created for every frame and recycled at once after drawing.
        bitmap.recycle();
    }
}
