// Stand-in for Tencent IM v2 (not served): in-process signalling; keeps listeners, answers accept/reject locally.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {

    private final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMSignalingManager() {
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Stands for the server: hands an incoming invitation to every listener. */
    public void deliverNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        for (V2TIMSignalingListener listener : listeners) {
            listener.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
        }
    }

    /** Stands for the server: tells every listener that the inviter cancelled. */
    public void deliverInvitationCancelled(String inviteID, String inviter, String data) {
        for (V2TIMSignalingListener listener : listeners) {
            listener.onInvitationCancelled(inviteID, inviter, data);
        }
    }
}
