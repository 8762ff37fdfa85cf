// Stand-in for the Megvii liveness SDK v5 (not served): callbacks of one detection (1000 = success).
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onPreDetectFinish(int errorCode, String errorMessage);

    void onDetectFinish(int errorCode, String errorMessage, String path);

    void onLivenessFileCallback(String path);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
}
