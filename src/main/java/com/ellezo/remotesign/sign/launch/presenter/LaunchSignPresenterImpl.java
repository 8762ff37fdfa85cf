/*
 * Presenter for the remote face-sign screen, driving a chain of asynchronous calls. doSDKLogin
 * logs in to the backend through LaunchSignModel and stores the token on the shared
 * RetrofitHelper. It then either fetches the bank's sign rule or uploads the portrait photo. The
 * upload returns the sign number, which leads to a NIM token, a NIM login and then call-info
 * requests, whose status picks auto sign, living detection or an error dialog. Fields such as
 * signOn, userId, mParameter, mRuleResult and isFrontCamera carry state between these callbacks,
 * and init must run first because it creates the view reference, model and NimManager every other
 * method uses.
 */
package com.ellezo.remotesign.sign.launch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.ellezo.remotesign.bean.parameter.CallParameter;
import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.result.BankListResult;
import com.ellezo.remotesign.bean.result.CallinfoResult;
import com.ellezo.remotesign.bean.result.LoginResult;
import com.ellezo.remotesign.bean.result.NimTokenResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.bean.result.SignFieldResult;
import com.ellezo.remotesign.bean.result.SignInfoResult;
import com.ellezo.remotesign.bean.result.SubmitSignResult;
import com.ellezo.remotesign.bean.result.UploadSignImgResult;
import com.ellezo.remotesign.bean.result.WaitMsgResult;
import com.ellezo.remotesign.common.callback.DataCallback;
import com.ellezo.remotesign.location.BDLocationUtils;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.location.MyLocationListener;
import com.ellezo.remotesign.message.QuitMessage;
import com.ellezo.remotesign.message.VideoEndMessage;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.NimManager;
import com.ellezo.remotesign.sign.launch.model.LaunchSignModel;
import com.ellezo.remotesign.sign.launch.view.ILaunchSignView;
import com.ellezo.remotesign.utils.Commons;
import com.libface.bh.library.LibLiveDetect;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.module.AVChatControllerCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps per-session state across model and SDK callbacks; every user-visible change goes through
 * mLaunchSignView.
 */
public class LaunchSignPresenterImpl implements ILaunchSignPresenter {

    /**
     * Created in init; all backend requests go through it, so calling a request method before init
     * dereferences a null field.
     */
    private LaunchSignModel mLaunchSignModel;
    private ILaunchSignView mLaunchSignView;
    /**
     * signOn is the sign number taken from the upload-image response and reused by getCallInfo,
     * stopCalling, getWaitMsg, beginVideoSign and beginAutoSign; userId comes from the login
     * response id and is sent with the image upload.
     */
    private String signOn,
            userId;
    private NimManager mNimManger;
    /**
     * Read by callVideo and both sign-status handlers, each of which checks the field itself for
     * null before reading it.
     */
    private SubmitSignResult mSubmitResult;
    /**
     * Set by both doSDKLogin overloads; its bank code feeds getSignRule and beginAutoSign, and its
     * client fields fill the call parameter.
     */
    private LaunchSignParameter mParameter;
    private boolean isFrontCamera = false;  //是否前置摄像头
    /**
     * Set from getSignRule's response or setRuleResult; its businessPattern, inVivo and vivoType
     * decide between face recognition, living detection and auto sign.
     */
    private RuleResult mRuleResult;
    /**
     * Stays null when init receives a null callback or context, in which case startLocation and
     * stopLocation do nothing.
     */
    private LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener = null;
    /**
     * Reset to false when call-info requests start and set to true by stopGetCallinfo, so a
     * call-info response arriving afterwards is ignored.
     */
    private boolean isCallHandled = false;  //呼叫是否已被处理
    /**
     * Stays -1 until handleBankInfo copies the rule's robot quality; beginAutoSign passes it to
     * the view unchanged.
     */
    private int mRobotQuality = -1;         //机器人声音质量

    /**
     * The view is stored first because NimManager and the location client are built from its
     * context; NimManager gets this presenter so it can call back into it.
     */
    @Override
    public void init(ILaunchSignView txvQuery, LocationResultCallback callback) {
        mLaunchSignView = txvQuery;
        mNimManger = new NimManager(mLaunchSignView.getContext());
        mNimManger.setPresenter(this);
        initBDLocation(callback, txvQuery.getContext());
        mLaunchSignModel = new LaunchSignModel();
        NIMClient.initSDK();
    }

    @Override
    public void getSignField(String name, String code) {
        // An empty name sends no request; otherwise the loading indicator is shown and hidden
        // again on both success and failure.
        if (!TextUtils.isEmpty(name)) {
            mLaunchSignView.showLoading(true);
            mLaunchSignModel.getSignField(name, code, new DataCallback<SignFieldResult>() {
                @Override
                public void onSuccess(SignFieldResult data) {
                    mLaunchSignView.showLoading(false);
                    if (data.getData() != null && !data.getData().isEmpty()) {

                    }
                }

                @Override
                public void onFailure(String msg) {
                    mLaunchSignView.showLoading(false);
                }
            });
        }
    }

    @Override
    public void doSDKLogin(LaunchSignParameter params, String sign, String picPath, boolean isFrontCamera) {
        if (params == null)
            return;
        mParameter = params;
        mLaunchSignView.showSignLoadingDialog();
        mLaunchSignView.updateSignLoadingDialog("正在上传人像照片");
        mLaunchSignModel.doSDKLogin(params, new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                if (data != null) {
                    // When the response has no data the token is replaced with an empty string, so
                    // a token from an earlier login is not kept.
                    RetrofitHelper.getInstance().setToken(data.getData() != null ? data.getData().getToken() : "");
                    if (data.getData() != null) {
                        userId = String.valueOf(data.getData().getId());
                        // Only called when login data exists; the upload's own success path
                        // requests the NIM token only if a sign rule is already loaded.
                        uploadSignImg(picPath, params, sign, isFrontCamera);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                mLaunchSignView.dismissSignLoadingDialog();
                mLaunchSignView.showErrorDialog(msg);
            }
        });
    }

    @Override
    public void doSDKLogin(LaunchSignParameter params, String sign, boolean isFrontCamera) {
        if (params == null)
            return;
        mParameter = params;
        this.isFrontCamera = isFrontCamera;
        mLaunchSignView.showSignLoadingDialog();
        mLaunchSignView.updateSignLoadingDialog("正在为您接入面签");
        login(params, sign);
    }

    private void login(LaunchSignParameter params, String sign) {
        mLaunchSignModel.doSDKLogin(params, new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                if (data != null) {
                    // Same token handling as the photo-upload login: an empty token replaces the
                    // old one when data is missing.
                    RetrofitHelper.getInstance().setToken(data.getData() != null ? data.getData().getToken() : "");
                    if (data.getData() != null) {
                        userId = String.valueOf(data.getData().getId());
                        // Uses mParameter's bank code, which equals params here because doSDKLogin
                        // stored params just before calling login.
                        getSignRule(mParameter.getBankCode(), params, sign);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                mLaunchSignView.dismissSignLoadingDialog();
                mLaunchSignView.showErrorDialog(msg);
            }
        });
    }

    /**
     * Registers the listener before applying options, and uses the application context so the
     * client does not hold the screen's context.
     */
    private void initBDLocation(LocationResultCallback callback, Context context) {
        if (callback == null || context == null) {
            return;
        }
        mLocationClient = new LocationClient(context.getApplicationContext());
        myLocationListener = new MyLocationListener(callback);
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.setLocOption(BDLocationUtils.getLocationOption());
    }

    @Override
    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void getBankList(String content) {
        if (!TextUtils.isEmpty(content)) {
            mLaunchSignView.showLoading(true);
            mLaunchSignModel.getBankList(content, new DataCallback<BankListResult>() {
                @Override
                public void onSuccess(BankListResult data) {
                    mLaunchSignView.showLoading(false);
                    if (data != null) {
                        mLaunchSignView.updatePopList(data.getData());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    mLaunchSignView.showLoading(false);
                    if (!TextUtils.isEmpty(msg))
                        mLaunchSignView.showErrorDialog(msg);
                }
            });
        }
    }

    @Override
    public void uploadSignImg(String picPath, LaunchSignParameter params, String location, boolean isFrontCamera) {
        if (TextUtils.isEmpty(picPath) || params == null) {
            return;
        }
        this.isFrontCamera = isFrontCamera;
        mNimManger.setIsFrontCamera(isFrontCamera);
        mLaunchSignModel.uploadSignImg(picPath, params, location, userId, new DataCallback<UploadSignImgResult>() {
            @Override
            public void onSuccess(UploadSignImgResult data) {
                Commons.deletePic(picPath);
                if (data != null && data.getData() != null) {
                    signOn = data.getData().getSignOn();
                    // The NIM token is fetched only when the sign rule is already loaded;
                    // otherwise signOn is stored but the chain stops here.
                    if (mRuleResult != null && mRuleResult.getData() != null) {
                        getNimToken();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Commons.deletePic(picPath);
                mLaunchSignView.showErrorDialog(msg);
            }
        });
    }

    @Override
    public void uploadSignImg(String livingPicPath, String faceRecoPicPath, LaunchSignParameter params, String loc, boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
        mLaunchSignView.updateSignLoadingDialog("正在上传人像照片");
        mNimManger.setIsFrontCamera(isFrontCamera);
        mLaunchSignModel.uploadSignImg(livingPicPath, faceRecoPicPath, params, loc, userId, new DataCallback<UploadSignImgResult>() {
            @Override
            public void onSuccess(UploadSignImgResult data) {
                if (data != null) {
                    // signOn must be stored before getNimToken, because the NIM login callback
                    // starts getCallInfo with it.
                    signOn = data.getData().getSignOn();
                    getNimToken();
                }
            }

            @Override
            public void onFailure(String msg) {
                mLaunchSignView.showErrorDialog(msg);
            }
        });
    }

    @Override
    public void callVideo(String account) {
        if (!TextUtils.isEmpty(account)) {
            mLaunchSignView.updateSignLoadingDialog("正在与银行后台人员连接，请稍后");
            AVChatControllerCallback<AVChatData> callBack = new AVChatControllerCallback<AVChatData>() {
                @Override
                public void onSuccess(AVChatData data) {
                    // On a connected call the chat data is handed to NimManager and its observers
                    // are registered before the wait-message request uses the operator id.
                    mNimManger.setAvChatData(data);
                    mNimManger.registerObserves(true);
                    if (mSubmitResult != null && mSubmitResult.getData() != null && mSubmitResult.getData().getSocketClinetInfo() != null) {
                        getWaitMsg(mSubmitResult.getData().getSocketClinetInfo().getOperatorId(), data);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    mLaunchSignView.showErrorDialog("发起呼叫失败，请稍后重试");
                }
            };

            CallParameter parameter = new CallParameter();
            // canAuto is false when there is no submit result; otherwise it is taken from the
            // result's sign rule.
            parameter.setCanAuto(mSubmitResult != null && mSubmitResult.getData().getSignRuleVo().isCanAuto());
            parameter.setClientIdCard(mParameter != null ? mParameter.getClientIdCard() : "");
            parameter.setClientName(mParameter != null ? mParameter.getClientName() : "");
            parameter.setTimeout(mSubmitResult != null ? mSubmitResult.getData().getSignRuleVo().getTimes() : "");
            parameter.setCompany(mSubmitResult != null ? mParameter.getRegFrom() : "");
            parameter.setLoanAmount(mParameter != null ? mParameter.getLoanAmount() : "");
            parameter.setSignOn(mSubmitResult != null ? mSubmitResult.getData().getSignOn() : "");
            mNimManger.callVideo(account, callBack, parameter.toJsonString(), isFrontCamera);
        }
    }

    @Override
    public void getCallInfo(String sign, int type) {
        mLaunchSignView.updateSignLoadingDialog("正在与银行后台人员连接，请稍后");
        mLaunchSignView.showSignLoadingCandle(true);
        mNimManger.registerAVChatIncomingCallObserver(true);
        isCallHandled = false;
        mLaunchSignModel.getCallInfo(TextUtils.isEmpty(sign) ? signOn : sign, type, new DataCallback<CallinfoResult>() {
            @Override
            public void onSuccess(CallinfoResult data) {
                // Responses are dropped once isCallHandled is true, so nothing reacts after
                // stopGetCallinfo.
                if (data.getData() != null && !isCallHandled) {
                    handleCallStatus(data.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure stops call-info requests entirely (flag, request cancel, observer
                // removal) before the error dialog appears.
                stopGetCallinfo();
                mLaunchSignView.showCallErrorDlalog();
            }
        });
    }

    /**
     * 根据接口返回值来做对应的处理
     */
    private synchronized void handleCallStatus(CallinfoResult.CallinfoData data) {
        switch (data.getSignStatus()) {
            case 0: //系统无座席正在分配，请稍后
                mLaunchSignView.updateSignLoadingDialog(data.getMsg());
                break;
            case 1: //后台繁忙
                mLaunchSignModel.stopGetCallinfo();
                mNimManger.registerAVChatIncomingCallObserver(false);
                mNimManger.registerObserves(false);
                callRefused(data.getMsg());
                break;
            case 2: //开始呼叫
                mLaunchSignModel.stopGetCallinfo();
                mNimManger.registerAVChatIncomingCallObserver(false);
                mNimManger.registerObserves(false);
                // For status 2, business pattern 0 goes to living detection, which may itself
                // start auto sign; any other pattern starts auto sign directly.
                if (mRuleResult.getData().getBusinessPattern() == 0) {
                    handleLivingDetection();
                } else {
                    beginAutoSign();
                }
                break;
            case 3: //当前客户经理无坐席
                mNimManger.registerAVChatIncomingCallObserver(false);
                mNimManger.registerObserves(false);
                mLaunchSignModel.stopGetCallinfo();
                mLaunchSignView.showErrorDialog(TextUtils.isEmpty(data.getMsg()) ? "当前客户经理无坐席，请稍后发起面签！" : data.getMsg());
                break;
        }
    }

    @Override
    public void stopGetWaitMsg() {
        mLaunchSignModel.stopGetWaitMsg();
    }

    @Override
    public void stopGetCallinfo() {
        // The flag is set before cancelling so any response still in flight is ignored by
        // getCallInfo's callback.
        isCallHandled = true;
        cancleCurrentRequeest();
        mNimManger.registerAVChatIncomingCallObserver(false);
        mLaunchSignModel.stopGetCallinfo();
    }

    @Override
    public void stopCalling() {
        // Sends request type 1 for the current signOn. Only a confirmed cancel stops call-info
        // requests and closes the dialog; on failure the requests keep running and a toast is
        // shown.
        mLaunchSignModel.doCallRequest(signOn, 1, new DataCallback<CallinfoResult>() {
            @Override
            public void onSuccess(CallinfoResult data) {
                mNimManger.registerAVChatIncomingCallObserver(false);
                mLaunchSignModel.stopGetCallinfo();
                mLaunchSignView.dismissSignLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {
                mLaunchSignView.showErrorToast(TextUtils.isEmpty(msg) ? "取消呼叫失败，请稍后重试" : msg);
            }
        });
    }

    @Override
    public void beginVideoSign(String account) {
        // The view receives the account together with the current signOn before the loading dialog
        // closes.
        mLaunchSignView.beginVideoSign(account, signOn);
        mLaunchSignView.dismissSignLoadingDialog();
    }

    @Override
    public void handleLivingDetection() {
        if (mRuleResult.getData() != null) {
            //是否需要活体检测，0否，1是;inVivo
            if ("0".equals(mRuleResult.getData().getInVivo())) {
                //不进行活体检测
                beginAutoSign();
            } else if ("1".equals(mRuleResult.getData().getInVivo()) && !TextUtils.isEmpty(mRuleResult.getData().getVivoType())) {
                mLaunchSignView.beginLivingDetection2(mRuleResult.getData().getVivoType());
            }
        } else {
            mLaunchSignView.showErrorDialog("未获取到面签规则，请稍后再试");
        }
    }

    @Override
    public void handleLivingDetection(LaunchSignParameter params, String location) {
        if (mRuleResult.getData() != null) {
            //是否需要活体检测，0否，1是;inVivo
            if ("0".equals(mRuleResult.getData().getInVivo())) {
                //不进行活体检测 直接上传
                uploadSignImg(null, null, params, location, isFrontCamera);
            } else if ("1".equals(mRuleResult.getData().getInVivo()) && !TextUtils.isEmpty(mRuleResult.getData().getVivoType())) {
                mLaunchSignView.beginLivingDetection(mRuleResult.getData().getVivoType());
            }
        } else {
            mLaunchSignView.showErrorDialog("未获取到面签规则，请稍后再试");
        }
    }

    @Override
    public void beginAutoSign() {
        // Missing signOn or bank code are replaced by empty strings; the robot quality is -1 when
        // no rule has been handled.
        mLaunchSignView.dismissSignLoadingDialog();
        mLaunchSignView.beginAutoSign(TextUtils.isEmpty(signOn) ? "" : signOn, mParameter != null ? mParameter.getBankCode() : "", mRobotQuality);
    }

    @Override
    public void endVideoSign(boolean isBusy, boolean isTimeout) {
        // Notifies EventBus subscribers of the end of the video sign and whether it was busy or
        // timed out; nothing else here changes.
        EventBus.getDefault().post(new VideoEndMessage(isBusy, isTimeout));
    }

    @Override
    public void hangUP(boolean pushHangupMsg) {
        mLaunchSignView.dismissSignLoadingDialog();
        if (pushHangupMsg && mNimManger != null) {
            mNimManger.hangUp(new QuitMessage());
        }
    }

    @Override
    public void callRefused(String msg) {
        mLaunchSignView.showErrorDialog(TextUtils.isEmpty(msg) ? "当前客户经理繁忙，请稍后发起面签！" : msg);
    }

    @Override
    public void cancleCurrentRequeest() {
        mLaunchSignModel.cancleCurrentRequeest();
    }

    @Override
    public void setRuleResult(RuleResult ruleResult) {
        mRuleResult = ruleResult;
    }

    @Override
    public String saveLivingPicByICBC() {
        if (LibLiveDetect.getInstance().getDetectImageData() != null) {
            try {
                File file = new File(mLaunchSignView.getContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(LibLiveDetect.getInstance().getDetectImageData(), 0, LibLiveDetect.getInstance().getDetectImageData().length);
                fos.flush();
                fos.close();
                return file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void getQuestionList(String content, String bankCode, boolean isInit) {
        if (!TextUtils.isEmpty(content)) {
            mLaunchSignView.showLoading(true);
            mLaunchSignModel.getQuestionList(content, bankCode, new DataCallback<QuestionResult>() {
                @Override
                public void onSuccess(QuestionResult data) {
                    mLaunchSignView.showLoading(false);
                    if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                        if (isInit) {
                            mLaunchSignView.showDefaultQuestion(data.getData());
                        } else {
                            mLaunchSignView.updateQuestionList(data.getData());
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    mLaunchSignView.showLoading(false);
                    if (!isInit)
                        mLaunchSignView.showErrorDialog(msg);
                }
            });
        }
    }

    private void getSignRule(String bankCode, LaunchSignParameter params, String sign) {
        // An empty bank code sends no request. On success the rule is stored before anything reads
        // it, and the view's bank online status is updated.
        if (!TextUtils.isEmpty(bankCode)) {
            mLaunchSignModel.getSignRule(bankCode, new DataCallback<RuleResult>() {
                @Override
                public void onSuccess(RuleResult data) {
                    if (data != null) {
                        mRuleResult = data;
                        mLaunchSignView.updateBankStatus(data.getData().isOnlineStatus());
                        // Image-sign parameters skip handleBankInfo and start the view's first
                        // detection flow with the type "4".
                        if (params.isFromImageSign()) {
                            mLaunchSignView.beginLivingDetection("4");
                        } else {
                            handleBankInfo(data, params, sign);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    mLaunchSignView.showErrorDialog(msg);
                }
            });
        }
    }

    /**
     * 根据各银行提供的性能不同，做对应的处理
     */
    private void handleBankInfo(RuleResult data, LaunchSignParameter params, String sign) {
        if (data.getData() != null) {
            mRobotQuality = data.getData().getRobotQuality();
            if (data.getData().getBusinessPattern() == 0) {   //面签方式为人脸识别
                mLaunchSignView.startFaceRecognition();
            } else {    //面签方式为远程面签
                handleLivingDetection(params, sign);
            }
        }
    }

    /**
     * 判断返回的面签状态
     */
    private void handleSignStatusResult() {
        // signStatus "1" fetches the NIM token, while "3" shows the no-agent dialog only when auto
        // sign is not allowed. "0" and other values do nothing.
        if (mSubmitResult != null && mSubmitResult.getData() != null && mSubmitResult.getData().getSignRuleVo() != null) {
            String signStatus = mSubmitResult.getData().getSignRuleVo().getSignStatus();
            switch (signStatus) {
                case "0":
                    break;
                case "1":
                    getNimToken();
                    break;
                case "3":
                    //客户经理不可自动面签时提示无座席
                    if (!mSubmitResult.getData().getSignRuleVo().isCanAuto()) {
                        mLaunchSignView.showErrorDialog("当前客户经理无坐席，请稍后发起面签！");
                    }
                    break;
            }
        }
    }

    public void handleSignStatusResult2() {
        // Like handleSignStatusResult, except "0" starts auto sign and "3" starts auto sign when
        // allowed instead of doing nothing.
        if (mSubmitResult != null && mSubmitResult.getData() != null && mSubmitResult.getData().getSignRuleVo() != null) {
            String signStatus = mSubmitResult.getData().getSignRuleVo().getSignStatus();
            switch (signStatus) {
                case "0":
                    beginAutoSign();
                    break;
                case "1":
                    getNimToken();
                    break;
                case "3":
                    //如果客户经理可自动面签
                    if (mSubmitResult.getData().getSignRuleVo().isCanAuto()) {
                        beginAutoSign();
                    } else {    //客户经理无座席
                        mLaunchSignView.showErrorDialog("当前客户经理无坐席，请稍后发起面签！");
                    }
                    break;
            }
        }
    }

    /**
     * 获取NimToken
     */
    private void getNimToken() {
        // The view gets the NIM account and token before the NIM login starts, so it holds them
        // even if that login fails.
        mLaunchSignModel.getNimToken(new DataCallback<NimTokenResult>() {
            @Override
            public void onSuccess(NimTokenResult data) {
                if (data != null) {
                    mLaunchSignView.updateAutoSignInfo(data.getData().getAccount(), data.getData().getToken());
                    initNimSDK(data.getData().getAccount(), data.getData().getToken(), data.getData().getAppkey());
                }
            }

            @Override
            public void onFailure(String msg) {
                mLaunchSignView.showErrorDialog(msg);
            }
        });
    }

    /**
     * 登录云信SDK
     */
    private void initNimSDK(String account, String token, String appKey) {
        // Any empty account, token or app key ends the chain silently, with no error shown.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token) || TextUtils.isEmpty(appKey)) {
            return;
        }
        LoginInfo loginInfo = new LoginInfo(account, token, appKey);
        RequestCallback<LoginInfo> callBack = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                // The NIM account is set on AVChatKit before call-info requests start.
                AVChatKit.setAccount(data.getAccount());
                //网易云信登录成功后发送获取回调信息请求
                getCallInfo(signOn, 0);
            }

            @Override
            public void onFailed(int code) {
                mLaunchSignView.showErrorDialog("视频通话初始化失败，请稍后再试");
            }

            @Override
            public void onException(Throwable exception) {
                mLaunchSignView.showErrorDialog("视频通话初始化失败，请稍后再试");
            }
        };
        mNimManger.login(loginInfo, callBack);
    }

    /**
     * 获取等待信息
     */
    private void getWaitMsg(String scoketId, AVChatData data) {
        // A non-numeric operator id makes parseInt throw, which is caught here, so no wait-message
        // request is sent. The caller id is the chat id, or empty when there is no chat data.
        try {
            int socketIdInt = Integer.parseInt(scoketId);
            String callerId = data != null ? String.valueOf(data.getChatId()) : "";
            mLaunchSignModel.getWaitMsg(socketIdInt, callerId, signOn, new DataCallback<WaitMsgResult>() {
                @Override
                public void onSuccess(WaitMsgResult data) {
                    // Only a non-empty message replaces the loading-dialog text; failures are
                    // ignored.
                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getMsg())) {
                        mLaunchSignView.updateSignLoadingDialog(data.getData().getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void getSignInfo(String signId, String username, String bankCode, int signStatus, String channelSignOn) {
        // Loading is hidden on both outcomes; on failure the dialog gets the message, or an empty
        // string when there is none, with the extra flag set to true.
        mLaunchSignView.showLoading(true);
        mLaunchSignModel.getSignInfo(signId, username, bankCode, signStatus, channelSignOn, new DataCallback<SignInfoResult>() {
            @Override
            public void onSuccess(SignInfoResult data) {
                if (data != null) {
                    mLaunchSignView.updateSignInfo(data);
                }
                mLaunchSignView.showLoading(false);
            }

            @Override
            public void onFailure(String msg) {
                mLaunchSignView.showLoading(false);
                mLaunchSignView.showErrorDialog(TextUtils.isEmpty(msg) ? "" : msg, true);
            }
        });
    }
}
