/*
 * Subclasses implement both hooks: one receives the finished file, the other signals failure.
 */
package com.megvii.lv5;

import java.io.File;

/**
 * 录屏服务的回调
 */
public abstract class RecordCallback {

    public abstract void onRecordingFinished(File videoPath);

    public abstract void onRecordError();

}
