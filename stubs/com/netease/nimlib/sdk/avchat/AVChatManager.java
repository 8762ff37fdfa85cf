// Stand-in for NetEase NIM video calls (not served): in-process calls with no media. A call from the logged-in
// account is placed at once; the far side (the bank agent) is played through incomingCall and remoteHangUp.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AVChatManager {

    /** Call refused: not logged in. */
    public static final int CODE_NOT_LOGGED_IN = 1000;

    private static final AVChatManager INSTANCE = new AVChatManager();

    private final AtomicLong nextChatId = new AtomicLong(1);
    private final List<Observer<AVChatData>> incoming = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatData>> hangUps = new CopyOnWriteArrayList<>();
    private volatile AVChatData current;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        if (register) {
            incoming.add(observer);
        } else {
            incoming.remove(observer);
        }
    }

    public void observeHangUpNotification(Observer<AVChatData> observer, boolean register) {
        if (register) {
            hangUps.add(observer);
        } else {
            hangUps.remove(observer);
        }
    }

    public void call(String account, String extra, RequestCallback<AVChatData> callback) {
        if (NIMClient.getAccount() == null) {
            callback.onFailed(CODE_NOT_LOGGED_IN);
            return;
        }
        current = new AVChatData(nextChatId.getAndIncrement(), account, extra);
        callback.onSuccess(current);
    }

    /** Ends the call with chatId from this side. */
    public void hangUp(long chatId, String extra) {
        if (current != null && current.getChatId() == chatId) {
            current = null;
        }
    }

    /** The current call, or null. */
    public AVChatData getCurrentCall() {
        return current;
    }

    /** The far side calls the logged-in account. */
    public AVChatData incomingCall(String from, String extra) {
        current = new AVChatData(nextChatId.getAndIncrement(), from, extra);
        for (Observer<AVChatData> observer : incoming) {
            observer.onEvent(current);
        }
        return current;
    }

    /** The far side hangs up the current call. */
    public void remoteHangUp() {
        AVChatData ended = current;
        current = null;
        if (ended != null) {
            for (Observer<AVChatData> observer : hangUps) {
                observer.onEvent(ended);
            }
        }
    }
}
