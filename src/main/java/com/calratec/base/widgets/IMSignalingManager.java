/*
 * Registers a listener with the V2TIM signaling manager so the caller receives signaling
 * invitation events.
 */
package com.calratec.base.widgets;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

/**
 * IM 信令：监听视频面签邀请
 */
public class IMSignalingManager {

    public void addSignalingListener(V2TIMSignalingListener listener) {
        V2TIMManager.getSignalingManager().addSignalingListener(listener);
    }
}
