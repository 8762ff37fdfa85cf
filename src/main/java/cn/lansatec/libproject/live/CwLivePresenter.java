/*
 * Runs a liveness check. Camera frames are wrapped into detection frames and pushed to the
 * detector while detecting is on. The detector calls back onFaceDetect, and the result type
 * becomes a view tip, an action completion or an attack code. A countdown of the configured action
 * count plus one decides when collection ends. At that point up to faceHackCount face images are
 * pulled, an optional front-end check runs, hack parameters are read or built locally, and a
 * LiveInfo goes to the view. initSdk must succeed before startAction. releaseSdk nulls every
 * collaborator, so the presenter cannot be reused after it.
 */
package cn.lansatec.libproject.live;

import android.content.Context;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.AlgorithmVersionChecker;
import cn.lansatec.FaceDetectCallback;
import cn.lansatec.ScreenCheckResult;
import cn.lansatec.ScreenImage;
import cn.lansatec.SdkErrorCallback;
import cn.lansatec.jni.WatermarkSdk;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.enc.DefaultFaceEnc;
import cn.lansatec.libproject.enc.IEnc;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CwLivePresenter implements LiveContract.LivePresenter, FaceDetectCallback, SdkErrorCallback {
    private static final String TAG = "CwLivePresenter";

    private static final int DEFAULT_MODE = 1;
    private static final int MIN_FACE_SIZE = 170;
    private static final int MAX_FACE_SIZE = 280;
    private static final float MAX_BRIGHTNESS = 0.95f;
    private static final float FLOW_THRESHOLD = 0.6f;
    private static final int DEFAULT_FRAME_RATE = 32;
    private AlgorithmVersionChecker sdk;
    /**
     * Counts down once per completed action, starting at actionCount + 1. For example, 2 actions
     * give 3, so the third completion starts face collection. Volatile, like actionType and
     * detecting, so a write on one thread is visible on others.
     */
    private volatile int remainingActions;
    private Context context;
    private LiveContract.LiveView view;
    private CwLiveConfig config;
    /**
     * The action stamped into every pushed frame. It is 0 after stopDetect, and values 0 and 1 are
     * exempt from the 20002 shortcut in onFaceDetect.
     */
    private volatile int actionType;
    private int frameRate = DEFAULT_FRAME_RATE;
    private volatile boolean detecting;

    private WatermarkSdk watermarkSdk;

    public CwLivePresenter(Context context, CwLiveConfig config, LiveContract.LiveView view) {
        view.setPresenter(this);
        view.setLiveConfig(config);
        this.config = Util.checkNotNull(config);
        this.view = Util.checkNotNull(view);
        this.context = Util.checkNotNull(context);
        this.sdk = new AlgorithmVersionChecker();
        // One more than the configured action count; see remainingActions.
        this.remainingActions = config.getActionCount() + 1;
    }

    /**
     * Stamped into every FaceDetectFrame built in onFrame; defaults to 32.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public void startAction(int actionType) {
        // The local flag is set first so onFrame starts pushing, then the callback is attached and
        // detection is enabled in the detector.
        detecting = true;
        this.actionType = actionType;
        this.sdk.setFaceDetectCallback(this);
        sdk.setDetecting(true);
    }

    @Override
    public void reset() {
        // Clears the detector's state and restarts the countdown, so a new attempt must complete
        // every action again.
        this.sdk.resetDetect();
        this.remainingActions = config.getActionCount() + 1;
    }

    @Override
    public void stopDetect() {
        // The callback is detached before detection is disabled, so later results are not
        // delivered here.
        sdk.setFaceDetectCallback(null);
        detecting = false;
        sdk.setDetecting(false);
        actionType = 0;
    }

    @Override
    public boolean initSdk() {
        LoggerUtil.d("============================================================================");
        sdk.setSdkErrorCallback(this);//错误监听
        // If init with the configured licence fails, this returns false without setting any
        // parameter.
        if (!sdk.init(context, config.getLicence())) {
            return false;
        }
        // 设置检测参数
        sdk.setParam("min_face", MIN_FACE_SIZE);
        // Fixed detector limits: face size 170 to 280 and one face per image. Only the
        // missing-face interval, in milliseconds, comes from the config.
        sdk.setParam("max_face", MAX_FACE_SIZE);
        sdk.setParam("maxFaceNumPerImg", 1);
        sdk.setParam("max_brightness", MAX_BRIGHTNESS);
        sdk.setParam("flow_thres", FLOW_THRESHOLD);
        sdk.setParam("mask", DEFAULT_MODE);
        sdk.setParam("face_missing_interval", config.getFaceMissingMillisecond());
        // A log path is set only when the config gives a non-empty one.
        if (!TextUtils.isEmpty(config.getSaveLogoPath())) {
            sdk.setLogPath(config.getSaveLogoPath());
        }

        LoggerUtil.i(TAG + ".initSdk: " + "SDK版本信息：" + this.sdk.getVersion());
        // Every successful init also restarts the action countdown.
        reset();
        return true;
    }

    @Override
    public void releaseSdk() {
        // Each collaborator is released only if present, so a second call only clears fields that
        // are already null.
        if (sdk != null) {
            sdk.release();
            this.sdk = null;
        }
        if (watermarkSdk != null) {
            watermarkSdk.cwUninit();
            this.watermarkSdk = null;
        }

        this.context = null;
        this.config = null;
        this.view = null;
    }

    @Override
    public void onFaceDetect(int detectType, int errCode, int actionType, FaceInfo[] detctInfo, FaceDetectFrame detectFrame) {
        // Sent for every result before any branching, using the detector's action type rather than
        // this.actionType.
        view.onFaceInfo(detctInfo, actionType);

        // Error 20002 during an action other than 0 or 1 reports attack code 700 and skips all
        // tips.
        if ((errCode == 20002) && (this.actionType != 0) && (this.actionType != 1)) {
            view.onAttack(CwLiveCode.NO_FACE);
            return;
        }
        // Result types above 20000 become tips directly.
        if (detectType > 20000) {
            view.onSwitchTips(detectType, this.actionType);
            return;
        }
        // Types above 1, and type 0, are tips. Type 1 is a completed action. Anything negative
        // falls to the error branch.
        if (detectType > 1)
            view.onSwitchTips(detectType, this.actionType);
        else if (detectType == 0) {
            view.onSwitchTips(detectType, this.actionType);
        } else {
            if (detectType == 1) {
                view.onActionFinish(this.actionType, detectFrame);
                // The view is notified before the decrement. With 1 configured action, the
                // countdown starts at 2, so the second completion reaches 0 and starts collection.
                this.remainingActions--;
                if (this.remainingActions == 0) {
                    view.onFrontVerifyStart();
                    // 获取最终人脸图片
                    int faceHackCount = config.getFaceHackCount();
                    // Capacity faceHackCount + 1 is only a sizing hint; the loop adds at most
                    // faceHackCount entries.
                    ArrayList<byte[]> faceDataList = new ArrayList<>(faceHackCount + 1);
                    ArrayList<byte[]> faceClipDataList = new ArrayList<>(faceHackCount + 1);
                    ArrayList<String> faceInfoList = new ArrayList<>(faceHackCount + 1);
                    for (int i = 0; i < faceHackCount; i++) {
                        FaceLivingImg faceImg = sdk.getFaceLivingImg(i, config.getImageCompressionRatio());
                        // Stops at the first missing image, so the lists may be shorter than
                        // faceHackCount, or empty.
                        if (faceImg == null) {
                            break;
                        }
                        // 缩略图只保存第一张
                        if (i == 0) {
                            byte[] faceClipData = faceImg.getClipFaceData(config.getImageCompressionRatio());
                            faceClipDataList.add(faceClipData);
                        }
                        // The full image and its key points are added together for every image,
                        // keeping faceDataList and faceInfoList aligned for the fallback encoding.
                        faceDataList.add(faceImg.getJpgData(config.getImageCompressionRatio()));
                        faceInfoList.add(faceImg.getKeyPointStr());
                    }

                    boolean isLiveVerified = true;
                    // The check runs only when enabled; otherwise the result stays true, as the
                    // contract promises.
                    if (config.isFrontHack() && !sdk.checkFrontHack()) {
                        isLiveVerified = false;
                    }

                    CwFaceErrcode errCodeValue = new CwFaceErrcode();
                    String hackParams = sdk.getHackParams(errCodeValue);
                    // Fallback joins each encoded image and its key-point string with the
                    // face-info mark, and separates faces with the face mark. Two faces give img0,
                    // infoMark, info0, faceMark, img1, infoMark, info1. With no images the result
                    // is an empty string.
                    if (TextUtils.isEmpty(hackParams)) {
                        LoggerUtil.w(TAG + ".onFaceDetect 算法返回Hack信息为空，前端开始自行拼接Hack信息");
                        IEnc enc = config.getFaceParamsEnc();
                        if (enc == null) {
                            enc = new DefaultFaceEnc();
                        }
                        StringBuilder encSb = new StringBuilder();
                        for (int i = 0; i < faceDataList.size(); i++) {
                            String imgData = enc.encodeImage(faceDataList.get(i));
                            String infoData = enc.encodeString(faceInfoList.get(i));
                            if (i > 0) {
                                encSb.append(enc.getFaceSplicingMark());
                            }
                            encSb.append(imgData).append(enc.getFaceInfoSplicingMark()).append(infoData);
                        }
                        hackParams = encSb.toString();
                    }
                    // The watermarked face and the live data map are passed as null here.
                    view.onFrontVerifyEnd(new LiveInfo(faceDataList, faceClipDataList, faceInfoList, null, null, hackParams), isLiveVerified);
                }
            } else { // errors
                // -7 maps to 702, -8 to 704, -9 to 707, and any other negative type keeps the
                // default 708.
                int attackType = CwLiveCode.OTHER_ATTACK;
                switch (detectType) {
                    case -7:
                        attackType = CwLiveCode.CHANGE_FACE;
                        break;
                    case -8:
                        attackType = CwLiveCode.ACTION_NOT_STANDARD;
                        break;
                    case -9:
                        attackType = CwLiveCode.HIJACK;
                        break;
                }
                view.onAttack(attackType);
            }
        }
    }

    @Override
    public void onNativeError(int sdkType, int errorCode, String jniMethodName, String algoMethodName) {
        // Only logs. Native errors neither stop detection nor reach the view.
        LoggerUtil.e(String.format(Locale.CHINA, "native error info: sdk type = %d," +
                "errorCode = %d,jniMethodName = %s, algoMethodName = %s", sdkType, errorCode, jniMethodName, algoMethodName));
    }

    @Override
    public void onFrame(byte[] bytes, int width, int height, int imgType, int angle90, int faceDirection) {
        // Frames that arrive while detection is off are dropped. Each pushed frame carries the
        // current action type and frame rate.
        if (detecting) {
            sdk.pushFrame(new FaceDetectFrame(bytes, bytes.length, width, height, faceDirection, imgType, angle90, frameRate,
                    this.actionType, 1));
        }
    }

    @Override
    public boolean checkScreenImages(List<ScreenImage> imgs) {
        // Null or empty input skips the check and counts as passed.
        if (imgs == null || imgs.isEmpty()){//不检测
            return true;
        }
        LoggerUtil.e("screenImagesCheck: " + imgs.size());
        ScreenCheckResult screenCheckResult = new ScreenCheckResult();
        CwFaceErrcode errCodeValue = sdk.checkScreenImages(imgs, screenCheckResult);
        // Passes only when the returned error value is 0 and the passed flag is set. A null error
        // object or a null flag counts as failure.
        if (errCodeValue != null && errCodeValue.getValue() == 0){
            return screenCheckResult.passed != null && screenCheckResult.passed;
        }
        return false;
    }
}
