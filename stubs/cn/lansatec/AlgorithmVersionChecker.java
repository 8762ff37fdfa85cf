// Stand-in for the liveness/OCR SDK's native layer (device-side engine, not served): the liveness detector.
// init is the licence check: like the app's other licence stand-ins it always refuses. Past it, each pushed
// frame is judged by its mean brightness (tip 6 too dark, tip 7 too bright), otherwise its action counts as done.
package cn.lansatec;

import android.content.Context;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import lansatec.live.define.CwFaceErrcode;

import java.util.ArrayList;
import java.util.List;

public class AlgorithmVersionChecker {
    private static final int TIPS_TOO_DARK = 6;
    private static final int TIPS_TOO_BRIGHT = 7;
    private volatile FaceDetectCallback faceDetectCallback;
    private volatile boolean detecting;
    private final List<FaceDetectFrame> actionFrames = new ArrayList<>();

    public boolean init(Context context, String licence) {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void release() {
        actionFrames.clear();
    }

    public void setFaceDetectCallback(FaceDetectCallback faceDetectCallback) {
        this.faceDetectCallback = faceDetectCallback;
    }

    public void setSdkErrorCallback(SdkErrorCallback sdkErrorCallback) {
    }

    public void setDetecting(boolean detecting) {
        this.detecting = detecting;
    }

    public void resetDetect() {
        actionFrames.clear();
    }

    public void setParam(String name, int value) {
    }

    public void setParam(String name, float value) {
    }

    public void setLogPath(String path) {
    }

    public void pushFrame(FaceDetectFrame frame) {
        FaceDetectCallback callback = faceDetectCallback;
        if (!detecting || callback == null) {
            return;
        }
        int pixels = Math.min(frame.getWidth() * frame.getHeight(), frame.getData().length);
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += frame.getData()[i] & 0xff;
        }
        long luma = pixels == 0 ? 0 : sum / pixels;
        if (luma < 40) {
            callback.onFaceDetect(TIPS_TOO_DARK, 0, frame.getAction(), new FaceInfo[0], frame);
        } else if (luma > 220) {
            callback.onFaceDetect(TIPS_TOO_BRIGHT, 0, frame.getAction(), new FaceInfo[0], frame);
        } else {
            actionFrames.add(frame);
            callback.onFaceDetect(1, 0, frame.getAction(), new FaceInfo[0], frame);
        }
    }

    /** The index-th frame that completed an action, or null past the last. */
    public FaceLivingImg getFaceLivingImg(int index, int quality) {
        return index < actionFrames.size() ? new FaceLivingImg(actionFrames.get(index)) : null;
    }

    public boolean checkFrontHack() {
        return !actionFrames.isEmpty();
    }

    /** No server parameters of its own: the caller builds them. */
    public String getHackParams(CwFaceErrcode errcode) {
        return "";
    }

    public CwFaceErrcode checkScreenImages(List<ScreenImage> images, ScreenCheckResult result) {
        result.setPassed(!images.isEmpty());
        return new CwFaceErrcode(0);
    }
}
