/*
 * Shows a titled list dialog with three call settings. Switching the camera goes to the TRTC
 * manager, and showing or hiding the volume bars goes to the video layout. Both come from
 * setTRTCCloudManager, which must be called before any item is tapped.
 */
package com.example.videocall.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.example.videocall.manager.RemoteStreamManager;
import com.example.videocall.manager.TRTCManager;
import com.example.videocall.ui.widget.videolayout.TRTCVideoLayoutManager;

/**
 * 通话设置面板：切换摄像头、显示或隐藏音量条
 */
public class SettingPanelDialogFragment extends DialogFragment {

    private TRTCManager trtcManager;
    private TRTCVideoLayoutManager videoLayout;

    /**
     * The click handler dereferences both stored references, so this must run before the dialog is
     * used. The remote stream manager argument is not kept.
     */
    public void setTRTCCloudManager(TRTCManager trtcManager, RemoteStreamManager remoteStreamManager,
                                    TRTCVideoLayoutManager videoLayout) {
        this.trtcManager = trtcManager;
        this.videoLayout = videoLayout;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {"切换摄像头", "显示音量", "隐藏音量"};
        // The position in items picks the action: 0 switches the camera, 1 shows the volume bars,
        // and any other position (here only 2) hides them.
        return new AlertDialog.Builder(requireContext()).setTitle("通话设置").setItems(items, (dialog, which) -> {
            if (which == 0) {
                trtcManager.switchCamera();
            } else if (which == 1) {
                videoLayout.showAllAudioVolumeProgressBar();
            } else {
                videoLayout.hideAllAudioVolumeProgressBar();
            }
        }).create();
    }
}
