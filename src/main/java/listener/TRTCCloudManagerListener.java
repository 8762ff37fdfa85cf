/*
 * Receiver for video call room events: room entry and exit, errors, remote users joining, leaving
 * and toggling video, sub-stream or audio, first frames, volume, statistics, network quality,
 * custom messages and audio effect completion.
 */
package listener;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/** 视频通话房间事件（TRTCManager 转给页面） */
public interface TRTCCloudManagerListener {
    void onEnterRoom(long elapsed);

    void onExitRoom(int reason);

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    /**
     * Custom command and SEI payloads arrive as raw byte arrays; this interface applies no
     * decoding to them.
     */
    void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);

    void onRecvSEIMsg(String userId, byte[] data);

    void onAudioEffectFinished(int effectId, int code);
}
