/*
 * Lays out one cell per video stream in a vertical LinearLayout. Each cell is a FrameLayout with
 * the video view at child 0 and a horizontal volume ProgressBar at child 1, pinned to the bottom.
 * Cells are created on demand by allocCloudVideoView and removed by recyclerCloudViewView, keyed
 * by user id and stream type. Visibility, volume and bar updates look cells up by that key and
 * touch only the big stream's cell.
 */
package com.example.videocall.ui.widget.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通话画面布局：每路画面（用户 + 流类型）一格，竖向平分；格子底部是该用户的音量条
 */
public class TRTCVideoLayoutManager extends LinearLayout {

    /**
     * The map's insertion order matches the order the cells were added as children, top to bottom.
     */
    private final Map<String, FrameLayout> cells = new LinkedHashMap<>();
    /**
     * Also applied to cells created later, so a new cell's bar follows the last show or hide.
     */
    private boolean volumeVisible;

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * For example, user "u1" with stream type 0 gives the key "u1#0".
     */
    private static String key(String userId, int streamType) {
        return userId + "#" + streamType;
    }

    public TXCloudVideoView findCloudVideoView(String userId, int streamType) {
        FrameLayout cell = cells.get(key(userId, streamType));
        // Relies on alloc placing the video view at child 0 of every cell.
        return cell == null ? null : (TXCloudVideoView) cell.getChildAt(0);
    }

    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        // A null user id gets no cell, and callers receive null.
        if (userId == null) {
            return null;
        }
        // Allocating an existing key returns the same view, so repeated calls add no duplicate
        // cells.
        TXCloudVideoView videoView = findCloudVideoView(userId, streamType);
        if (videoView != null) {
            return videoView;
        }
        FrameLayout cell = new FrameLayout(getContext());
        videoView = new TXCloudVideoView(getContext());
        cell.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar volume = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        volume.setMax(100);
        volume.setVisibility(volumeVisible ? VISIBLE : GONE);
        cell.addView(volume, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Height 0 with weight 1 splits the height equally among cells, so three cells get a third
        // each.
        addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        cells.put(key(userId, streamType), cell);
        return videoView;
    }

    /**
     * An unknown key removes nothing.
     */
    public void recyclerCloudViewView(String userId, int streamType) {
        FrameLayout cell = cells.remove(key(userId, streamType));
        if (cell != null) {
            removeView(cell);
        }
    }

    /** 摄像头开/关：关时不显示该用户的大画面 */
    public void updateVideoStatus(String userId, boolean available) {
        // Only the big stream's cell is affected; other stream types of the same user keep their
        // visibility.
        TXCloudVideoView videoView = findCloudVideoView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        if (videoView != null) {
            // INVISIBLE rather than GONE keeps the cell's space, so the other cells do not resize.
            videoView.setVisibility(available ? VISIBLE : INVISIBLE);
        }
    }

    public void updateAudioVolume(String userId, int volume) {
        // The volume is set on the child-1 bar, whose max is 100; ProgressBar clamps values
        // outside 0 to 100.
        FrameLayout cell = cells.get(key(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
        if (cell != null) {
            ((ProgressBar) cell.getChildAt(1)).setProgress(volume);
        }
    }

    public void showAllAudioVolumeProgressBar() {
        setVolumeVisible(true);
    }

    public void hideAllAudioVolumeProgressBar() {
        setVolumeVisible(false);
    }

    /**
     * Stores the flag first so cells allocated later match, then updates every existing bar.
     */
    private void setVolumeVisible(boolean visible) {
        volumeVisible = visible;
        for (FrameLayout cell : cells.values()) {
            cell.getChildAt(1).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
