// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): detection results of the liveness detector.
package cn.lansatec;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

public interface FaceDetectCallback {
    void onFaceDetect(int detectType, int errCode, int actionType, FaceInfo[] faceInfo, FaceDetectFrame frame);
}
