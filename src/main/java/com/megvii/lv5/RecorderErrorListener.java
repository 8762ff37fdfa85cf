/*
 * Forwards MediaRecorder errors to the owning service's record callback without the error codes.
 */
package com.megvii.lv5;

import android.media.MediaRecorder;

import com.megvii.lv5.sdk.screen.service.MediaProjectionService;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final MediaProjectionService service;
    public RecorderErrorListener(MediaProjectionService service) {
        this.service = service;
    }
    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        // Read when the error fires, so a callback set after construction still gets it; with none
        // set the error is dropped.
        RecordCallback callback = service.recordCallback;
        if (callback != null) {
            callback.onRecordError();
        }
    }
}
