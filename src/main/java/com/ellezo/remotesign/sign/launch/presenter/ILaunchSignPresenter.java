/*
 * Declares what a sign-launch presenter offers its view. This covers SDK login, sign field, bank
 * and question lookups, location, sign image upload, liveness handling, and the video or automatic
 * sign from start through polling to hang-up.
 */
package com.ellezo.remotesign.sign.launch.presenter;

import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.sign.launch.view.ILaunchSignView;

/**
 * The sign-launch flow: login, rule, liveness, upload, then the call with the bank agent.
 */
public interface ILaunchSignPresenter {

    void init(ILaunchSignView view, LocationResultCallback callback);

    void getSignField(String name, String code);

    /**
     * This overload takes a picture path; the overload below takes none.
     */
    void doSDKLogin(LaunchSignParameter params, String sign, String picPath, boolean isFrontCamera);

    void doSDKLogin(LaunchSignParameter params, String sign, boolean isFrontCamera);

    void startLocation();

    void stopLocation();

    void getBankList(String content);

    /**
     * Takes one picture; the next overload takes a liveness picture and a face-recognition picture
     * separately.
     */
    void uploadSignImg(String picPath, LaunchSignParameter params, String location, boolean isFrontCamera);

    void uploadSignImg(String livingPicPath, String faceRecoPicPath, LaunchSignParameter params, String loc, boolean isFrontCamera);

    void callVideo(String account);

    /**
     * Takes a sign and an int type; the stop methods below end the waiting and call-info lookups.
     */
    void getCallInfo(String sign, int type);

    void stopGetWaitMsg();

    void stopGetCallinfo();

    void stopCalling();

    void beginVideoSign(String account);

    void handleLivingDetection();

    /**
     * This overload takes launch parameters and a location string; the one above takes no
     * arguments.
     */
    void handleLivingDetection(LaunchSignParameter params, String location);

    void beginAutoSign();

    /**
     * The two flags tell a busy callee or a timeout apart from a normal end.
     */
    void endVideoSign(boolean isBusy, boolean isTimeout);

    /**
     * The flag chooses whether a hang-up message is pushed.
     */
    void hangUP(boolean pushHangupMsg);

    void callRefused(String msg);

    void cancleCurrentRequeest();

    void setRuleResult(RuleResult ruleResult);

    /**
     * Returns a String; it takes no arguments.
     */
    String saveLivingPicByICBC();

    void getQuestionList(String content, String bankCode, boolean isInit);

    void getSignInfo(String signId, String username, String bankCode, int signStatus, String channelSignOn);
}
