/*
 * Wraps the NetEase IM SDK for one video sign. login goes through AuthService, callVideo places a
 * call, and two observers turn the agent's incoming call and hang-up into presenter calls posted
 * to the main thread. mAvChatData holds the live call: it is set when a call comes in or through
 * setAvChatData, and cleared by either side's hang-up. The hang-up observer is registered when a
 * call comes in and removed by both hang-up paths. setPresenter must run before an observer fires.
 */
package com.ellezo.remotesign.sign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellezo.remotesign.message.QuitMessage;
import com.ellezo.remotesign.sign.launch.presenter.ILaunchSignPresenter;
import com.netease.nim.avchatkit.module.AVChatControllerCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * The client's side of the NetEase IM video call: login, calling the agent, the agent's incoming
 * call and hang-up; events go to the presenter on the main thread.
 */
public class NimManager {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ILaunchSignPresenter mPresenter;
    /**
     * Null when there is no call to end; hangUp reads its chat id.
     */
    private AVChatData mAvChatData;
    private boolean isFrontCamera;

    /** The agent calls in: the video sign begins with the caller's account, and the agent's hang-up is heard. */
    private final Observer<AVChatData> mIncomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(final AVChatData data) {
            // Kept so that hangUp can end this call by its chat id.
            mAvChatData = data;
            // The agent's hang-up is listened for only once a call exists.
            registerObserves(true);
            // Posted so the presenter runs on the main thread, whatever thread the SDK used.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The presenter's call-info step is stopped before the sign begins with the
                    // caller's account.
                    mPresenter.stopGetCallinfo();
                    mPresenter.beginVideoSign(data.getAccount());
                }
            });
        }
    };

    /** The agent hangs up: the call has ended, and its hang-up is heard no more. */
    private final Observer<AVChatData> mHangUpObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            // Cleared first, so a later hangUp finds no call and sends no second hang-up.
            mAvChatData = null;
            // The observer removes itself, so a second notification for the same call is not
            // heard.
            registerObserves(false);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The presenter is told of the hang-up first, then of the end of the sign.
                    mPresenter.hangUP(false);
                    mPresenter.endVideoSign(false, false);
                }
            });
        }
    };

    public NimManager(Context context) {
        mContext = context;
    }

    public void setPresenter(ILaunchSignPresenter presenter) {
        mPresenter = presenter;
    }

    public void setIsFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
    }

    public void setAvChatData(AVChatData avChatData) {
        mAvChatData = avChatData;
    }

    public void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /**
     * true adds and false removes the same final observer instance, so the add and remove calls
     * always match.
     */
    public void registerObserves(boolean register) {
        AVChatManager.getInstance().observeHangUpNotification(mHangUpObserver, register);
    }

    /**
     * Controlled apart from registerObserves, which covers only the hang-up observer.
     */
    public void registerAVChatIncomingCallObserver(boolean register) {
        AVChatManager.getInstance().observeIncomingCall(mIncomingCallObserver, register);
    }

    /**
     * The SDK's three outcomes are folded into the callback's two. Failure codes pass through with
     * a fixed message, and exceptions use -1 with the exception's message.
     */
    public void callVideo(String account, final AVChatControllerCallback<AVChatData> callback, String extra, boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
        // The returned call data is not stored here. setAvChatData is how hangUp can later end an
        // outgoing call.
        AVChatManager.getInstance().call(account, extra, new RequestCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code, "call failed");
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailed(-1, exception.getMessage());
            }
        });
    }

    public void hangUp(QuitMessage message) {
        // The observer is removed first, so the presenter does not also hear of this end through
        // mHangUpObserver.
        registerObserves(false);
        // With no live call nothing is sent, so a second hangUp does nothing.
        if (mAvChatData != null) {
            // The quit message's JSON goes with the hang-up as its extra text.
            AVChatManager.getInstance().hangUp(mAvChatData.getChatId(), message.toJsonString());
            mAvChatData = null;
        }
    }
}
