/*
 * Answers an IM signaling invitation by passing the invite id and custom data to the V2TIM
 * signaling manager's accept or reject. The outcome arrives on callback.
 */
package com.calratec.base.widgets;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 接受 / 拒绝 IM 信令邀请
 */
public class CallResponder {

    public void accept(String inviteId, String data, V2TIMCallback callback) {
        V2TIMManager.getSignalingManager().accept(inviteId, data, callback);
    }

    public void reject(String inviteId, String data, V2TIMCallback callback) {
        V2TIMManager.getSignalingManager().reject(inviteId, data, callback);
    }
}
