// Stand-in for the Megvii FaceID MegLive SDK (not served): result of one detection; errorCode 1000 is a pass.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {

    void onDetectFinish(String bizToken, int errorCode, String errorMessage, String faceImagePath);
}
