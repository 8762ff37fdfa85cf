package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.LiveInfo;

/**
 * 前端检测回调
 */

public interface FrontDetectCallback {
    /**
     * 成功
     * @param liveInfo
     */
    void onLivenessSuccess(LiveInfo liveInfo);

    /**
     * 失败
     * @param result
     */
    void onLivenessFail(int result);

    /**
     * 取消或超时
     * @param result
     */
    void onLivenessCancel(int result);
}
