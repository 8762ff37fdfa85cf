/*
 * Holds the live detection and OCR configuration in static fields shared by all Builder instances,
 * and launches the matching activities. The deprecated instance setters chain by writing into the
 * static liveConfig, while the start methods take a config and replace the stored one before
 * launching. Results leave as a local broadcast that carries only an integer code. The best face
 * images sit in public static fields, which are cleared before every live run and by clear.
 */
package cn.lansatec.libproject;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.AlgorithmVersionChecker;
import cn.lansatec.CardFrontVersion;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    /**
     * Shared by every Builder. The deprecated setters dereference this field, so they throw
     * NullPointerException after clear(true) until a new config is set.
     */
    private static CwLiveConfig liveConfig = new CwLiveConfig();

    /**
     * 验证成功
     */
    public static final int FACE_LIVE_PASS = 1;

    /**
     * 验证失败
     */
    public static final int FACE_LIVE_FAIL = 2;
    /**
     * 验证成功
     */
    @Deprecated
    public static final int FACE_VERFY_PASS = 1;

    /**
     * 验证失败
     */
    @Deprecated
    public static final int FACE_VERFY_FAIL = 2;

    private static CwOcrConfig ocrConfig = new CwOcrConfig();

    /**
     * 最优人脸图像
     */
    public static byte[] bestFace;
    /**
     * 裁剪后的最优人脸图像
     */
    public static byte[] clipedBestFace;

    public Builder() {
        // Constructing a Builder replaces both configs with fresh defaults and drops any config
        // stored earlier.
        clear(false);
    }

    /**
     * 清理
     * @param clearConfig true 时释放配置对象，false 时重建默认配置
     */
    public static void clear(boolean clearConfig){
        clearFaceInfo();
        clearConfig(clearConfig);
    }

    /**
     * 清理配置信息
     */
    public static void clearConfig(boolean releaseObjs){
        // With true, both configs become null and the getters return null until a config is set
        // again.
        if (releaseObjs){
            ocrConfig = null;
            liveConfig = null;
        }else{
            liveConfig = new CwLiveConfig();
            ocrConfig = new CwOcrConfig();
        }
    }

    /**
     * 清理活体图片信息
     */
    public static void clearFaceInfo(){
        bestFace = null;
        clipedBestFace = null;
    }

    /**
     * 授权码
     */
    @Deprecated
    public Builder setLicence(String licence) {
        liveConfig.licence(licence);
        return this;
    }

    /**
     * 获取当前的算法版本号
     *
     * @param licence 授权码
     */
    public static String getAlgorithmVersion(Context context, String licence) {
        AlgorithmVersionChecker checker = new AlgorithmVersionChecker();
        // The checker is initialised, read and released within this call, so it is not kept
        // afterwards.
        checker.init(context, licence);
        String algoVersion = checker.getVersion();
        checker.release();

        // The result is the algorithm version, then a newline, then the CardFront version.
        String cardVersion = "\nCardFront：";
        CardFrontVersion cf = new CardFrontVersion();
        cardVersion += cf.getVersion();

        return algoVersion + cardVersion;
    }

    /**
     * 获取sdk 版本
     */
    public static String getSdkVersion() {
        // The version is built only from constant pieces and does not depend on the native
        // libraries.
        String sdkVersion = "3in1-online-v1" + ".1.0" + ".20210802-ACME";
        return sdkVersion;
    }

    /**
     * @param frontHack true 对应防攻击模式1，false 对应模式2
     */
    @Deprecated
    public Builder isFrontHack(boolean frontHack) {
        // true maps to mode 1 and false to mode 2; isServerLive maps the opposite way.
        liveConfig.hackMode(frontHack ? 1 : 2);
        return this;
    }

    /**
     * 设置防攻击模式
     */
    @Deprecated
    public Builder setAntiHackMethod(int antiHackMethod) {
        liveConfig.hackMode(antiHackMethod);
        return this;
    }

    /**
     * @param isServerLive true 对应防攻击模式2，false 对应模式1
     */
    @Deprecated
    public Builder isServerLive(boolean isServerLive) {
        liveConfig.hackMode(isServerLive ? 2 : 1);
        return this;
    }

    /**
     * @param playSound 传入false为不播放声音
     */
    @Deprecated
    public Builder setPlaySound(boolean playSound) {
        liveConfig.playSound(playSound);
        return this;
    }

    /**
     * 开启后显示验证结果页
     *
     * @param isResultPage 同时控制成功页和失败页
     */
    @Deprecated
    public Builder isResultPage(boolean isResultPage) {
        // One flag drives both the success page and the failure page.
        liveConfig.showSuccessResultPage(isResultPage);
        liveConfig.showFailResultPage(isResultPage);
        return this;
    }

    /**
     * 开启后显示验证准备界面
     *
     * @param enterGuidePage false为关闭
     */
    @Deprecated
    public Builder setEnterGuidePage(boolean enterGuidePage) {
        liveConfig.showReadyPage(enterGuidePage);
        return this;
    }

    /**
     * 设置日志图片的保存位置
     */
    @Deprecated
    public Builder setLogImagePath(String logImagePath) {
        liveConfig.saveLogoPath(logImagePath);
        return this;
    }


    @Deprecated
    public Builder setLiveCount(int liveCount) {
        // Sets how many actions the live check performs.
        liveConfig.actionCount(liveCount);
        return this;
    }

    /**
     * 指定动作
     */
    @Deprecated
    public Builder setLiveList(ArrayList<Integer> liveList) {
        liveConfig.actionList(liveList);
        return this;
    }

    /**
     * 设置挑战时间（每个动作挑战时间）
     */
    @Deprecated
    public Builder setLiveTime(int liveTime) {
        liveConfig.actionStageTimeout(liveTime);
        return this;
    }

    /**
     * 需要返回图片使用此方法
     */
    @Deprecated
    public Builder setLivesPicReturn(boolean LivesPhotoReturn) {
        liveConfig.returnActionPic(LivesPhotoReturn);
        return this;
    }

    /**
     * @param randomLives         true为随机动作
     * @param perTime             未使用
     */
    @Deprecated
    public Builder setLives(List<Integer> lives, int liveNum, boolean randomLives, boolean isLivesPhotoReturn, int perTime) {
        // perTime is accepted but never used.
        liveConfig.actionList(lives)
                .actionCount(liveNum)
                .randomAction(randomLives)
                .returnActionPic(isLivesPhotoReturn);
        return this;
    }

    public static void setCwLiveConfig(CwLiveConfig liveConfig_){
        // The stored config is replaced, so later deprecated setters modify the caller's object.
        liveConfig = Util.checkNotNull(liveConfig_);
    }
    public static CwLiveConfig getCwLiveConfig(){
        return liveConfig;
    }

    public static void setCwOcrConfig(CwOcrConfig ocrConfig_){
        ocrConfig = Util.checkNotNull(ocrConfig_);
    }
    public static CwOcrConfig getCwOcrConfig(){
        return ocrConfig;
    }

    /**
     * 设置前端人脸检测回调
     */
    @Deprecated
    public Builder setFrontDetectCallback(FrontDetectCallback detectCallback) {
        liveConfig.frontDetectCallback(detectCallback);
        return this;
    }

    /**
     * 设置前端活体回调
     */
    @Deprecated
    public Builder setFrontLiveFace(FrontLiveCallback liveFaceCallback) {
        liveConfig.frontLiveCallback(liveFaceCallback);
        return this;
    }

    /**
     * 设置结果回调
     */
    @Deprecated
    public Builder setResultCallBack(ResultCallBack resultCallBack) {
        liveConfig.resultCallBack(resultCallBack);
        return this;
    }

    /**
     * 启动活体识别Activity
     */
    public static void startActivity(Context context, Class cls) {
        // Launches with the stored liveConfig, so earlier setter calls take effect.
        startLiveActivty(context, liveConfig, cls);
    }

    /**
     * 启动活体流程，未开启准备页时直接进入LiveActivity
     */
    public static void startLiveActivty(Context context, CwLiveConfig builder, Class cls) {

        // The given config becomes the shared one that getCwLiveConfig returns.
        liveConfig = Util.checkNotNull(builder);

        Class<?> activityClass = LiveActivity.class;
        // cls is launched only when the ready page is enabled; otherwise LiveActivity is started
        // and cls is ignored.
        if(builder.isShowReadyPage()){
            activityClass = cls;
        }

        // Clears the best face images so that images from a previous run cannot be read during
        // this one.
        clearFaceInfo();
        Intent intent = new Intent(context, activityClass);

        // 非界面上下文启动时需要新任务栈
        if (!(context instanceof ContextThemeWrapper || context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startOcrActivity(Context context,CwOcrConfig ocrConfig_){
        // The stored OCR config is replaced before the card type chooses which activity to start.
        ocrConfig = Util.checkNotNull(ocrConfig_);
        Intent intent = null;
        // 证件类型 4 和 5 使用单独的拍摄界面
        if(ocrConfig_.getCardType() == 4 || ocrConfig_.getCardType() == 5){

            intent = new Intent(context, MacaoOcrCameraActivity.class);
        }else {
            intent = new Intent(context, OcrActivity.class);
        }
        // Without an activity context, NEW_TASK is needed for startActivity to launch.
        if (!(context instanceof ContextThemeWrapper || context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 识别结果返回
     */
    public static void setFaceResult(Context context, int resultCode) {
        // Receivers must match this action string and read the "resultCode" extra.
        // LocalBroadcastManager delivers only to receivers registered through it in the same
        // process.
        Intent intent = new Intent("action.broadcast.live");
        intent.setClassName(context.getPackageName(), "LiveBroadcastReceiver");
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    @Deprecated
    public void setFaceLiveResult(Context context, int requestCode, int resultCode) {
        // requestCode is ignored, and only resultCode is forwarded.
        setFaceResult(context, resultCode);
    }

    /**
     * 识别结果返回，只使用 resultCode
     */
    @Deprecated
    public void setFaceResult(Context context, int resultCode, double livesValue, String message, String compressVersion) {
        setFaceResult(context, resultCode);
    }
}
