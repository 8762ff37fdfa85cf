/*
 * Runs one liveness-detection session inside a fragment. SDK init and an optional root check run
 * on a worker thread, and each camera open restarts a randomly ordered list of actions. Steps are
 * sequenced by delayed messages to a main-thread handler. The presenter reports progress through
 * the LiveView callbacks (tip changes, a passed action, an attack, front verification start and
 * end), and these advance currentStep or end the session. doCallback hands the outcome once to the
 * configured callbacks and may open the result page. The UI hooks only log here and are meant to
 * be overridden; setPresenter and setLiveConfig must run before onCreateView, because the worker
 * task and the callbacks dereference both fields.
 */
package cn.lansatec.libproject.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

import cn.lansatec.ScreenImage;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.CwGLSurfaceCamera;
import cn.lansatec.libproject.camera.CwVideoRecordView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.ThreadManager;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class CwBaseLiveFragment extends CwBaseFragment implements LiveContract.LiveView {


    /**
     * Assigned only through setPresenter; every detection step, frame and SDK lifecycle call goes
     * through it.
     */
    protected LiveContract.LivePresenter mPresenter;
    protected CwLiveConfig mConfig;
    /**
     * Latch for doCallback: the first call sets it and every later call returns at once, so a
     * session reports at most one result.
     */
    protected volatile boolean isSetResult = false;
    /**
     * Set by start2ResultPage so that the page is started once; the broadcast receiver also checks
     * it and ignores results after that.
     */
    protected volatile boolean isStartActivity = false;

    protected CwCameraView  cwCameraView;
    protected CwVideoRecordView cwVideoRecordView;

    /**
     * Message codes handled by the handler below; any other what value is passed to
     * dispatchHandleMessage, so subclass codes must avoid this range.
     */
    private final int MESSAGE_UPDATE_TIPS = 2000;
    private final int MESSAGE_ACTION_FINISH = 2001;
    private final int MESSAGE_SHOW_HACK_DIALOG = 2002;
    private final int MESSAGE_COUNT_DOWN = 2003;
    private final int MESSAGE_STEP_VIEW = 2004;
    private final int MESSAGE_PLAY_VOICE = 2005;
    private final int MESSAGE_SET_MAX_PROGRESS = 2006;
    private final int MESSAGE_DISMISS_PROGRESS = 2007;
    private final int MESSAGE_INIT_FAIL = 2008;
    private final int MESSAGE_ROOT_FAIL = 2009;
    private final int MESSAGE_DELAYED_EXIT = 2010;
    /**
     * Minimum gap in milliseconds between two tip changes accepted by onSwitchTips.
     */
    private static final int DEFAULT_DEALY_UPDATE_UI = 1000;

    /**
     * Delay in milliseconds before an action's detection starts when sound is enabled; without
     * sound 200 or 500 ms is used instead.
     */
    private static final int DEFAULT_DEALY_ACTION_DETECT = 1300;

    /**
     * Voice code passed to startTipsVoice after an action passes; it shares the int parameter that
     * otherwise carries an action id.
     */
    public static final int VOICE_TYPE_PASS = 6;

    /**
     * Together with lastTipsTime, throttles tip updates so the same tip is not resent and changes
     * are at least a second apart.
     */
    private int lastTipsId;

    private long lastTipsTime;

    /**
     * Action ids for the current session in execution order, replaced on every
     * restartActionDetect; currentStep indexes into it.
     */
    private List<Integer> execActionList;

    /**
     * When true, preview frames are no longer passed to the presenter.
     */
    protected volatile boolean isInterruptedLive;

    /**
     * Set in startVideoRecord; back press and activity restart compare against it to delay exits
     * in the first second of recording.
     */
    private long startTime;

    private CwLiveCallback mCwLiveCallback = null;

    /**
     * One captured image per finished action, in order; its size is the index of the next image's
     * action in execActionList.
     */
    private final List<ScreenImage> mListScreenImage = new ArrayList<>(8);

    private LiveBroadcastReceiver liveBroadcastReceiver;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * LinkedHashMap keeps insertion order; maps an action id to its JPEG picture, and its size is
     * likewise used as the index of the next action.
     */
    private final HashMap<Integer, byte[]> liveDataMap = new LinkedHashMap<>(8);

    /**
     * Built from the capture of action 1 and attached to LiveInfo only on success.
     */
    private byte[] screenCaptureData;

    /**
     * SDK init runs off the main thread; on failure MESSAGE_INIT_FAIL is posted, after 1500 ms
     * when a record view exists, otherwise immediately, and the root check runs only after a
     * successful init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //放在子线程
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (!mPresenter.initSdk()) {
                    handler.sendEmptyMessageDelayed(MESSAGE_INIT_FAIL,cwVideoRecordView == null ? 0 : 1500);
                    return;
                }
                checkRoot();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The SDK release also goes to a worker thread, mirroring the init in onCreateView.
        dismissHackDialog();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.releaseSdk();
            }
        });

        if(cwVideoRecordView != null){
            cwVideoRecordView.release();
        }
    }

    /**
     * 检查设备Root通知
     */
    private void checkRoot() {
        // Root check is skipped unless the config enables it; when interception is on the session
        // is ended through MESSAGE_ROOT_FAIL, otherwise only onLivenessFail is reported, from this
        // worker thread, and detection carries on.
        if (mConfig.isCheckRuntimeEnvironment() && RootUtil.isDeviceRooted()) {
            if (mConfig.isInterceptUnsafeRuntimeEnvironment()) {

                LoggerUtil.w("当前设备环境不安全！暂时无法使用该功能！");
                handler.sendEmptyMessageDelayed(MESSAGE_ROOT_FAIL,cwVideoRecordView == null ? 0 : 1500);
            } else {

                if(mConfig.getFrontDetectCallback() == null){
                    return;
                }
                LoggerUtil.w("当前设备环境不安全!");
                mConfig.getFrontDetectCallback().onLivenessFail(CwLiveCode.UNSAFE_ENVIRONMENT);
            }
        }
    }

    /**
     * All UI updates and step transitions are funneled through this handler so they run on the
     * main thread in posted order.
     */
    protected final MainHandler handler = new MainHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_UPDATE_TIPS:
                    updateTipsView(msg.arg1,msg.arg2);
                    break;
                case MESSAGE_ACTION_FINISH:
                    // Despite its name, this message starts detection of the action in arg1;
                    // startNextActionDetect posts it after tipsDelay.
                    LoggerUtil.d("CwBaseLiveFragment.startNextActionDetect：开始检测下一个动作："+msg.arg1);
                    //立即开启下一个动作验证
                    mPresenter.startAction(msg.arg1);
                    break;
                case MESSAGE_SHOW_HACK_DIALOG:
                    showHackDialog();
                    break;
                case MESSAGE_COUNT_DOWN:
                    // Each tick shows arg1 and reposts itself with arg1 minus one after 1 s; for
                    // example 3 shows 3, 2, 1, then 0, which fails with TIME_OUT about 3 s after
                    // the first tick.
                    if (msg.arg1 > 0) {
                        updateProgressBar(msg.arg1);

                        int arg = --msg.arg1;
                        Message message = handler.obtainMessage(MESSAGE_COUNT_DOWN, arg, 0);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        updateProgressBar(msg.arg1);
                        detectFail(false, CwLiveCode.TIME_OUT);
                    }
                    break;
                case MESSAGE_DELAYED_EXIT:
                    // Deferred exit from onBackPressed or onActivityRestart: a cancel closes the
                    // activity and reports cancel, any other code goes through detectFail.
                    int code = msg.arg1;
                    if(code == CwLiveCode.LIVE_CANCEL) {
                        finishActivity();
                        // 返回结果
                        if( Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                            Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(CwLiveCode.LIVE_CANCEL);
                        }
                    }else{
                        detectFail(false, code);
                    }
                    break;
                case MESSAGE_STEP_VIEW:
                    updateStepView(msg.arg1);
                    break;
                case MESSAGE_PLAY_VOICE:
                    startTipsVoice(msg.arg1);
                    break;
                case MESSAGE_SET_MAX_PROGRESS:
                    setMaxProgress(msg.arg1);
                    break;
                case MESSAGE_DISMISS_PROGRESS:
                    dismissProgress(msg.arg1);
                    break;
                case MESSAGE_INIT_FAIL:
                    onInitFail();
                    break;
                case MESSAGE_ROOT_FAIL:
                    // Root failure forces the result flow, skipping dispatchFail.
                    Toast.makeText(getContext(), getString(R.string.cw_live_unsafe_environment),Toast.LENGTH_SHORT).show();
                    detectFail(true, CwLiveCode.UNSAFE_ENVIRONMENT);
                    break;
                default:
                    // Unknown codes reach the subclass hook.
                    dispatchHandleMessage(msg);
                    break;
            }
            // Returning false follows the Handler.Callback contract, so the handler's own
            // handleMessage is still invoked.
            return false;
        }
    });

    /**
     * Hook for subclass-defined message codes; empty here.
     */
    protected void dispatchHandleMessage(Message msg) {

    }

    /**
     * Hook for showing tip text; info and action come from onSwitchTips.
     */
    protected void updateTipsView(int info, int action) {
        LoggerUtil.d(String.format(Locale.CHINA, "CwBaseLiveFragment.updateTipsView：更新提示信息（info = %d,antion = %d）", info, action));
    }

    /**
     * Marks the session interrupted so frames stop; within 1 s of recording start the RESTART_LIVE
     * failure is posted 1200 ms later, otherwise it is reported at once, e.g. a restart 400 ms
     * after start reports after 1200 ms.
     */
    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        isInterruptedLive = true;

        if(cwVideoRecordView != null && (System.currentTimeMillis() - startTime) < 1000){
            // 延迟退出
            Message message = handler.obtainMessage(MESSAGE_DELAYED_EXIT, CwLiveCode.RESTART_LIVE, 0);
            handler.sendMessageDelayed(message, 1200);
        }else{
            detectFail(false , CwLiveCode.RESTART_LIVE);
        }
    }

    /**
     * Same one-second rule as onActivityRestart, but reports cancel; the immediate path lets the
     * base class handle back first and then notifies the detect callback.
     */
    @Override
    public void onBackPressed(){
        if(cwVideoRecordView != null && (System.currentTimeMillis() - startTime) < 1000){
            // 延迟退出
            Message message = handler.obtainMessage(MESSAGE_DELAYED_EXIT, CwLiveCode.LIVE_CANCEL, 0);
            handler.sendMessageDelayed(message, 1200);
        }else{
            super.onBackPressed();

            // 返回结果
            if( Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(CwLiveCode.LIVE_CANCEL);
            }
        }
    }

    /**
     * Stops detection, then reports unless dispatchFail returns false; isForceExit skips
     * dispatchFail and also makes doCallback open the result page even when callbacks exist.
     */
    private void detectFail(boolean isForceExit, int errCode){
        mPresenter.stopDetect();
        if (isForceExit || dispatchFail(errCode, getCurrentAction())) {
            doCallback(true, false,  false, errCode, null);
        }
    }

    /**
     * Subclasses can return false to keep a failure from being reported; the base always reports.
     */
    protected boolean dispatchFail(int errCode , int errAction) {
        return true;
    }

    private void onInitFail() {
        LoggerUtil.e("CwBaseLiveFragment.onCreateView：SDK初始化失败");
        // With the fail result page disabled, isForceExit is true, so dispatchFail is skipped.
        detectFail(!mConfig.isShowFailResultPage(), CwLiveCode.INIT_FAIL);
    }

    /**
     * Listens for the local "action.broadcast.live" broadcast for the whole attachment; onDetach
     * unregisters it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.broadcast.live");
        liveBroadcastReceiver = new LiveBroadcastReceiver();
        localBroadcastManager.registerReceiver(liveBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(localBroadcastManager != null && liveBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(liveBroadcastReceiver);
        }
    }

    /**
     * Opening the camera leads to onCameraOpened, which restarts the whole action sequence, so
     * every resume begins detection from the first action.
     */
    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        startPreviewAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.stopDetect();
        stopCountDown();
        stopTipsVoice();

        // Steps back one action; the next onCameraOpened resets the counter to 0 anyway.
        if (currentStep > 0) {
            currentStep--;
        }

        stopPreviewAnim();
        closeCamera();
        // Drops every pending message, including queued steps, countdown ticks and delayed exits.
        handler.removeCallbacksAndMessages(null);
    }

    protected final void openCamera() {
        // Nothing happens without camera permission; the callback is added before start so the
        // open and frame events reach this fragment.
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseLiveFragment.openCamera：打开相机");
            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();
        }
    }

    protected final void closeCamera() {
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseLiveFragment.closeCamera：关闭相机");
            // The callback is removed only after stop, so it stays registered while the camera
            // closes.
            cwCameraView.stop();
            cwCameraView.removeCallback(cameraCallback);
        }
    }

    /**
     * Hook called when the preview resolution changes; the base only logs.
     */
    protected void adjustPreviewView(Size size, Point screenSize, int orientation) {
        LoggerUtil.d("CwBaseLiveFragment.adjustPreviewView 更新预览控件大小");
    }

    /**
     * Hook receiving the countdown length in seconds before the first tick.
     */
    protected void setMaxProgress(int max) {
        LoggerUtil.d("CwBaseLiveFragment.setMaxProgress 设置最大倒计时：");
    }

    protected void showHackDialog() {
        LoggerUtil.d("CwBaseLiveFragment.showHackDialog 显示后端Hack loading框 ");
    }

    protected void dismissHackDialog() {
        LoggerUtil.d("CwBaseLiveFragment.dismissHackDialog 隐藏后端Hack loading框 ");
    }

    /**
     * Receives View.VISIBLE or View.INVISIBLE from startCountDown.
     */
    protected void dismissProgress(int visibility) {
        LoggerUtil.d("CwBaseLiveFragment.dismissProgress 隐藏或显示倒计时控件：" + visibility);
    }

    /**
     * Cancels any running countdown, then posts visibility, maximum and the first tick with the
     * same delay; seconds of 0 or less only hide the progress and arm no timeout.
     */
    private void startCountDown(int delay, int seconds) {
        stopCountDown();
        LoggerUtil.d("CwBaseLiveFragment.startCountDown：开始倒计时，倒计时时间：" + seconds);
        if (seconds <= 0) {
            LoggerUtil.d("CwBaseLiveFragment.startCountDown：倒计时时间<=0，隐藏倒计时控件：");
            Message message = handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, View.INVISIBLE, 0);
            handler.sendMessageDelayed(message, delay);
            return;
        }
        Message message = handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, View.VISIBLE, 0);
        handler.sendMessageDelayed(message, delay);
        Message message1 = handler.obtainMessage(MESSAGE_SET_MAX_PROGRESS, seconds, 0);
        handler.sendMessageDelayed(message1, delay);
        Message message2 = handler.obtainMessage(MESSAGE_COUNT_DOWN, seconds, 0);
        handler.sendMessageDelayed(message2, delay);
    }

    /**
     * Removes only tick messages; already queued visibility or maximum messages still run.
     */
    private void stopCountDown() {
        LoggerUtil.d("CwBaseLiveFragment.stopCountDown：停止倒计时");
        handler.removeMessages(MESSAGE_COUNT_DOWN);
    }

    protected void updateProgressBar(int seconds) {
        LoggerUtil.d("CwBaseLiveFragment.updateProgressBar 更新倒计时：" + seconds);
    }

    protected void updateStepView(int action) {
        LoggerUtil.d("CwBaseLiveFragment.updateStepView 更新动作提示信息：" + action);
    }

    protected void startTipsVoice(int action) {
        LoggerUtil.d("CwBaseLiveFragment.startTipsVoice 播放提示音：" + action);
    }

    protected void stopTipsVoice() {
        LoggerUtil.d("CwBaseLiveFragment.stopTipsVoice 停止提示音：");
    }

    protected void startPreviewAnim() {
        LoggerUtil.d("CwBaseLiveFragment.startPreviewAnim 开始预览动画");
    }

    protected void stopPreviewAnim() {
        LoggerUtil.d("CwBaseLiveFragment.stopPreviewAnim 停止预览动画");
    }

    /**
     * Requests a capture when screen checking is on, stops detection and the countdown, then plays
     * the pass voice unless the finished action is 1. After the last action it returns, leaving
     * the session end to the front-verify callbacks; otherwise the next action follows after
     * 1000/1300 ms with sound, or 200/500 ms without.
     */
    @Override
    public final void onActionFinish(int action, FaceDetectFrame frame) {
        if(mConfig.isCheckScreen()){
            cwCameraView.requestCapture();
        }
        if (mCwLiveCallback != null) {
            mCwLiveCallback.onActionFinished(action);
        }
        LoggerUtil.d("CwBaseLiveFragment.onActionFinish：动作检测通过，当前动作：" + action);
        mPresenter.stopDetect();
        stopCountDown();
        // getCurrentAction returns the action just finished, since currentStep already points past
        // it.
        if(getCurrentAction() != 1){
            startTipsVoice(VOICE_TYPE_PASS);
        }
        if (currentStep >= execActionList.size()) {
            return;
        }
        startNextActionDetect(mConfig.isPlaySound() ? 1000 : 200 , mConfig.isPlaySound() ? DEFAULT_DEALY_ACTION_DETECT : 500);
    }

    /**
     * Last resolution passed to adjustPreviewView; starting at 0x0 makes the first opened
     * resolution differ unless it is also 0x0.
     */
    private Size size = new Size(0,0);

    protected CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {

        @Override
        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height, int angle, int mirror, int format) {
            super.onPreviewFrame(cameraView, data, width, height, angle, mirror, format);
            // Frames are dropped once the session is interrupted.
            if(isInterruptedLive){
                return;
            }
            mPresenter.onFrame(data, width, height, angle, mirror, format);
        }

        @Override
        public void onCameraClosed(CwCameraView cameraView) {
            super.onCameraClosed(cameraView);
            stopVideoRecord();
        }

        // Each open starts recording, resizes the preview only when the resolution changed, and
        // restarts the action sequence from step 0.
        @Override
        public void onCameraOpened(CwCameraView cameraView) {
            super.onCameraOpened(cameraView);
            startVideoRecord();
            if( !size.equals( cameraView.getResolutionSize()) ){
                size = cameraView.getResolutionSize();
                adjustPreviewView(size, UiUtil.getScreenSize(getContext()),CwBaseLiveFragment.this.getResources().getConfiguration().orientation);
            }
            restartActionDetect();
        }

        // Called once per capture requested in onActionFinish; the picture and screen image are
        // paired with actions purely by order, so the nth capture belongs to the nth action.
        @Override
        public void onCameraCapture(byte[] data, int[] extra, int width, int height) {
            super.onCameraCapture(data, extra, width, height);
            if(mConfig.isReturnActionPic()){
                liveDataMap.put(execActionList.get(liveDataMap.size()) , ImgUtil.bgrToBinary(data, width, height, Bitmap.CompressFormat.JPEG, mConfig.getImageCompressionRatio()));
            }
            ScreenImage screenImage = new ScreenImage();
            screenImage.format = new CwImageFormat(1);
            // Mirror is 0 on the listed single-camera device models; elsewhere it is 0 when
            // getFacing() is 1 and 1 otherwise.
            screenImage.mirror = Camera.getNumberOfCameras() == 1 && ("ATH-AL00".equals(DeviceUtil.getSystemModel()) || "ATH-TL00H".equals(DeviceUtil.getSystemModel())) ? new CwImageMirror(0) :new CwImageMirror(cwCameraView.getFacing() == 1 ? 0 : 1);
            screenImage.angle = new CwImageAngle(0);
            screenImage.width = width;
            screenImage.height = height;
            screenImage.data = data;
            screenImage.dataLength = data.length;
            screenImage.flag = 0;
            screenImage.action = execActionList.get(mListScreenImage.size());
            // Keeps only the last 1,000,000 ms, e.g. 1700000123456 becomes 123456.
            screenImage.timestamp = System.currentTimeMillis() % 1000000;
            LoggerUtil.i(String.format(Locale.CHINA,"CwBaseLiveFragment.onActionFinish onCameraCapture,mirror = %d,angle = %d,action=%d", screenImage.mirror.getValue(), screenImage.angle.getValue(), screenImage.action));

            // 生成准备阶段垫图
            if (screenImage.action == 1) {
                // The bitmap goes to getPrepareScreenData, which returns null unless overridden.
                screenCaptureData = getPrepareScreenData(ImgUtil.bgrToBitmap(data, width, height));
            }
            mListScreenImage.add(screenImage);
        }
    };

    /**
     * Hook producing the preparation-stage image stored in screenCaptureData; the result is
     * attached on success.
     */
    protected byte[] getPrepareScreenData(Bitmap bitmap){
        return null;
    }

    /**
     * Posts a tip only when its id differs from the last one and at least 1000 ms have passed;
     * e.g. tip 5 at 0 ms is shown, tip 7 at 600 ms is dropped, and tip 7 at 1100 ms is shown.
     */
    @Override
    public final void onSwitchTips(int info, int action) {
        if (lastTipsId != info && (System.currentTimeMillis() - lastTipsTime) >= DEFAULT_DEALY_UPDATE_UI) {
            LoggerUtil.d(String.format(Locale.CHINA, "CwBaseLiveFragment.onSwitchTips：更新提示信息（info = %d,antion = %d）", info, action));
            lastTipsId = info;
            lastTipsTime = System.currentTimeMillis();

            handler.obtainMessage(MESSAGE_UPDATE_TIPS, info, action).sendToTarget();
        }
    }

    /**
     * Stops the countdown and reports the attack code as a failure, subject to dispatchFail.
     */
    @Override
    public final void onAttack(int code) {
        LoggerUtil.d("CwBaseLiveFragment.onAttack：检测到攻击，攻击类型：" + code);
        stopCountDown();
        detectFail(false , code);
    }

    /**
     * All actions have passed; detection and the countdown stop, and the hack dialog appears after
     * 200 ms.
     */
    @Override
    public final void onFrontVerifyStart() {
        LoggerUtil.d("CwBaseLiveFragment.onFrontVerifyStart：所有动作全部检测通过，开启前端验证");
        mPresenter.stopDetect();
        stopCountDown();
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_HACK_DIALOG, 200);
    }

    @Override
    public final void onFrontVerifyEnd(LiveInfo liveInfo, final boolean frontHackSuccess ) {
        LoggerUtil.d("CwBaseLiveFragment.onFrontVerifyEnd：前端防Hack验证结果：" + frontHackSuccess);

        int errCode;
        boolean imageCheckPass = true;
        if(mConfig.isCheckScreen()){
            // With screen checking and the GL camera, this polls every 10 ms until there is one
            // screen image per action; an interrupt returns without reporting.
            if (cwCameraView.getImpl() instanceof CwGLSurfaceCamera) {
                while (mListScreenImage.size() != execActionList.size()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                imageCheckPass = mPresenter.checkScreenImages(mListScreenImage);
                LoggerUtil.d("CwBaseLiveFragment.onFrontVerifyEnd：imageCheck："+imageCheckPass);
            }
        }

        // With front hack on, both checks must pass for SUCCESS, an image failure gives
        // FACE_ATTACK, and otherwise FAIL; with it off, only the image check decides.
        // frontHackSuccess still affects isPass.
        if( mConfig.isFrontHack() ){
            if(frontHackSuccess && imageCheckPass){
                errCode = CwLiveCode.SUCCESS;
            }else {
                if (!imageCheckPass) {
                    errCode = CwLiveCode.FACE_ATTACK;
                } else {
                    errCode = CwLiveCode.FAIL;
                }
            }
        }else{
            if( !imageCheckPass){
                errCode = CwLiveCode.FACE_ATTACK;
            }else{
                errCode = CwLiveCode.SUCCESS;
            }
        }
        if(errCode == CwLiveCode.SUCCESS){
            // Action pictures are attached only to successful results.
            liveInfo.setLiveDataMap(liveDataMap);
        }
        // A failure forces the result page, and isBackEnd is true on this path.
        doCallback(errCode != CwLiveCode.SUCCESS, true, frontHackSuccess && imageCheckPass, errCode, liveInfo);
    }

    /**
     * The flag makes repeated calls no-ops; the base only logs.
     */
    protected void start2ResultPage(int errorCode) {
        if(isStartActivity){
            return;
        }
        isStartActivity = true;
        LoggerUtil.d("CwBaseLiveFragment.start2ResultPage 跳转至结果页面  "+errorCode);
    }

    /**
     * Delivers the outcome once. The video is attached only on success, so liveInfo must be
     * non-null there; best faces come from index 0, and the result page opens when no callback
     * exists or isForceJumpResultPage is true.
     */
    protected final void doCallback(boolean isForceJumpResultPage, boolean isBackEnd, boolean isPass, int errorCode, LiveInfo liveInfo) {
        if(isSetResult){
            return;
        }
        isSetResult = true;

        // 释放录像
        if(cwVideoRecordView != null) {
            // The bytes are read before detectVideoCache is called on the record view.
            byte[] videoData = cwVideoRecordView.getBytesVideo();
            if (errorCode == CwLiveCode.SUCCESS){
                liveInfo.setVideoData(videoData);
            }
            cwVideoRecordView.detectVideoCache();
        }

        // 获取结果
        byte[] frontBestFace = null;
        byte[] frontBestFaceClip = null;
        String frontBestInfo = null;
        // Both face lists must be non-empty; the clip is also taken from index 0 of its list.
        if (liveInfo != null && liveInfo.getFaceDataList() != null && !liveInfo.getFaceDataList().isEmpty() && liveInfo.getFaceInfoList() != null && !liveInfo.getFaceInfoList().isEmpty()) {
            frontBestFace = liveInfo.getFaceDataList().get(0);
            frontBestInfo = liveInfo.getFaceInfoList().get(0);
            frontBestFaceClip = liveInfo.getFaceClipDataList().get(0);
        }

        // 保存图片
        Builder.bestFace = frontBestFace;

        boolean isCallback1 = false;
        if (mConfig.getFrontLiveCallback() != null) {
            byte[] backHackBestPhoto = null;
            String backHackBestInfo = null;
            // The second entries are passed only when both lists hold more than one element;
            // otherwise the callback gets nulls.
            if (liveInfo != null && liveInfo.getFaceDataList() != null && liveInfo.getFaceDataList().size() > 1 && liveInfo.getFaceInfoList() != null && liveInfo.getFaceInfoList().size() > 1) {
                backHackBestPhoto = liveInfo.getFaceDataList().get(1);
                backHackBestInfo = liveInfo.getFaceInfoList().get(1);
            }
            mConfig.getFrontLiveCallback().onFrontLivessFinished(frontBestFace, frontBestInfo, backHackBestPhoto, backHackBestInfo, frontBestFaceClip, isPass);
            isCallback1 = true;
        }

        boolean isCallback2 = false;
        //结果处理
        if (mConfig.getFrontDetectCallback() != null) {
            if (errorCode == CwLiveCode.SUCCESS) {
                // A failure attaching the capture is logged and does not stop onLivenessSuccess.
                try {
                    liveInfo.setScreenCaptureData(screenCaptureData);
                } catch (Exception e) {
                    LoggerUtil.e("CwBaseLiveFragment 生成准备阶段截图出错："+e.getMessage());
                }
                mConfig.getFrontDetectCallback().onLivenessSuccess(liveInfo);
            } else {
                mConfig.getFrontDetectCallback().onLivenessFail(errorCode);
            }
            isCallback2 = true;
        }

        boolean isCallback3 = false;
        if (mConfig.getResultCallBack() != null){
            // isBackEnd is passed for both leading flags, with an empty string and 0 for the next
            // two.
            mConfig.getResultCallBack().result(isBackEnd, isBackEnd, "", 0, errorCode, frontBestFace, frontBestFaceClip , liveInfo != null ? liveInfo.getLiveDataMap() : null);
            isCallback3 = true;
        }
        // 已有回调且不强制跳转时不进入结果页
        if ((isCallback1 || isCallback2 || isCallback3) && !isForceJumpResultPage) {
            return;
        }

        start2ResultPage(errorCode);
    }

    /**
     * This callback receives onActionFinished for each passed action.
     */
    protected void setCwLiveCallback(CwLiveCallback cwLiveCallback) {
        this.mCwLiveCallback = cwLiveCallback;
    }

    @Override
    public final void setLiveConfig(CwLiveConfig config) {
        // The config is read by nearly every step; it must be set before the fragment creates its
        // view.
        this.mConfig = Util.checkNotNull(config);
    }

    /**
     * Per-frame face info is ignored here.
     */
    @Override
    public void onFaceInfo(FaceInfo[] faceInfoArray, int faceCount) {

    }

    @Override
    public final void setPresenter(LiveContract.LivePresenter presenter) {
        this.mPresenter = Util.checkNotNull(presenter);
    }

    /**
     * Lazily initializes the recorder once with the audio setting; startTime is updated even
     * without a record view.
     */
    protected void startVideoRecord() {
        if(cwVideoRecordView != null){
            if(!cwVideoRecordView.isInit()) {
                cwVideoRecordView.init(mConfig.isRecordAudio());
            }
            cwVideoRecordView.startRecord();
        }
        startTime = System.currentTimeMillis();
    }

    protected void setVideoRecordStatus(boolean needPause){
        if(cwVideoRecordView != null) {
            cwVideoRecordView.setVideoRecordStatus(needPause);
        }
    }

    protected void stopVideoRecord() {
        if(cwVideoRecordView != null) {
            cwVideoRecordView.stopRecord();
        }
    }

    /**
     * Clears captures, the prepare image and the Builder faces, resets the presenter, draws a new
     * action list and starts step 0 with no step delay.
     */
    protected final void restartActionDetect() {
        LoggerUtil.d("CwBaseLiveFragment.restartActionDetect：重置活体检测：");
        liveDataMap.clear();
        mListScreenImage.clear();
        screenCaptureData = null;
        mPresenter.stopDetect();
        mPresenter.reset();
        // Reset before the new list is drawn, so startNextActionDetect begins at index 0.
        currentStep = 0;

        execActionList = mConfig.getRandomActionList();
        Builder.bestFace = null;
        Builder.clipedBestFace = null;

        startNextActionDetect(0, mConfig.isPlaySound() ? DEFAULT_DEALY_ACTION_DETECT : 200);
    }

    /**
     * Number of actions already started; also the index of the next one.
     */
    private int currentStep = 0;

    /**
     * The step view, countdown and voice go out after stepDelay; detection starts after tipsDelay,
     * e.g. with sound after a pass the step view shows at 1000 ms and detection starts at 1300 ms.
     */
    protected final void startNextActionDetect(int stepDelay, int tipsDelay) {
        // All actions have been started; nothing more is posted.
        if(execActionList.size() == currentStep){
            return;
        }
        int nextAction = execActionList.get(currentStep);
        currentStep++;
        Message message1 = handler.obtainMessage(MESSAGE_STEP_VIEW, nextAction, 0);
        handler.sendMessageDelayed(message1, stepDelay);
        int countDownTime ;
        // Action 1 uses the prepare-stage timeout and overrides tipsDelay to 1500 ms with sound or
        // 1000 ms without.
        if(nextAction == 1){
            countDownTime = mConfig.getPrepareStageTimeout();
            tipsDelay = mConfig.isPlaySound() ? 1500 : 1000;
        }else {
            countDownTime = mConfig.getActionStageTimeout();
        }
        startCountDown(stepDelay, countDownTime);
        Message message2 = handler.obtainMessage(MESSAGE_PLAY_VOICE, nextAction, 0);
        handler.sendMessageDelayed(message2, stepDelay);
        Message message = handler.obtainMessage(MESSAGE_ACTION_FINISH, nextAction, 0);
        handler.sendMessageDelayed(message, tipsDelay);
    }

    protected final int getCurrentAction() {
        // Returns the last started action, or the first one before any start; the list is fetched
        // lazily if no restart has happened yet.
        int index = currentStep == 0 ? currentStep : currentStep - 1;
        if (execActionList == null) {
            execActionList = mConfig.getRandomActionList();
        }
        return execActionList.get(index);
    }

    /**
     * Maps the broadcast resultCode: PASS becomes SUCCESS, FAIL or a missing extra becomes FAIL,
     * and any other value is used as the error code.
     */
    public class LiveBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("resultCode", Builder.FACE_LIVE_FAIL);
            LoggerUtil.d("CwBaseLiveFragment.onReceive 接收到广播结果：  " + result);
            // Ignored once the result page has been started.
            if (isStartActivity) {
                return;
            }
            if (result == Builder.FACE_LIVE_PASS) {
                start2ResultPage(CwLiveCode.SUCCESS);
            } else if (result == Builder.FACE_LIVE_FAIL) {
                start2ResultPage(CwLiveCode.FAIL);
            } else {
                start2ResultPage(result);
            }
        }
    }
}
