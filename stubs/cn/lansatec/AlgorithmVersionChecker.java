// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the liveness detector.
// init is the licence check: like the app's other licence stand-ins it always refuses. A detector answers only
// after an init has succeeded, which never happens: pushed frames get no answer, no face is collected, and the
// front and screen checks do not pass.
package cn.lansatec;

import android.content.Context;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import lansatec.live.define.CwFaceErrcode;

import java.util.List;

public class AlgorithmVersionChecker {
    public boolean init(Context context, String licence) {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void release() {
    }

    public void setFaceDetectCallback(FaceDetectCallback faceDetectCallback) {
    }

    public void setSdkErrorCallback(SdkErrorCallback sdkErrorCallback) {
    }

    public void setDetecting(boolean detecting) {
    }

    public void resetDetect() {
    }

    public void setParam(String name, int value) {
    }

    public void setParam(String name, float value) {
    }

    public void setLogPath(String path) {
    }

    /** Not initialised: the frame gets no answer. */
    public void pushFrame(FaceDetectFrame frame) {
    }

    /** Nothing collected. */
    public FaceLivingImg getFaceLivingImg(int index, int quality) {
        return null;
    }

    public boolean checkFrontHack() {
        return false;
    }

    /** No server parameters of its own: the caller builds them. */
    public String getHackParams(CwFaceErrcode errcode) {
        return "";
    }

    public CwFaceErrcode checkScreenImages(List<ScreenImage> images, ScreenCheckResult result) {
        return new CwFaceErrcode(CwFaceErrcode.CW_FACE_UNINITIALIZED_ERR);
    }
}
