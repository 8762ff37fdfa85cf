/*
 * Defines the two sides of the liveness screen. The presenter receives camera frames and action
 * commands. The view receives tips, each finished action, the final LiveInfo and attack codes. A
 * run calls startAction and feeds frames through onFrame until the view gets onFrontVerifyEnd or
 * onAttack, then calls stopDetect. reset restores the action countdown for a new attempt.
 */
package cn.lansatec.libproject.live;

import cn.lansatec.ScreenImage;
import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.List;

public interface LiveContract {

    interface LivePresenter extends CwBasePresenter {

        void onFrame(byte[] data, int width, int height, int imgType, int angle90, int faceDirection);

        /**
         * 检查翻拍图片
         * @return 图片正常或无图片时返回true
         */
        boolean checkScreenImages(List<ScreenImage> imgs);

        void startAction(int actionType);

        void reset();

        void stopDetect();

    }

    interface LiveView extends CwBaseView<LivePresenter> {

        void onSwitchTips(int value, int actionType);

        /**
         * 执行动作回调
         */
        void onActionFinish(int actionType, FaceDetectFrame detectFrame);

        /**
         * 动作全部完成，开始采集人脸图片
         */
        void onFrontVerifyStart();

        /**
         * 人脸图片采集结束，回调采集图片信息
         * @param isLiveVefified 前端自检结果，未开启前端自检时为true
         */
        void onFrontVerifyEnd(LiveInfo liveInfo, boolean isLiveVefified);

        /**
         * 攻击回调
         */
        void onAttack(int code);

        void setLiveConfig(CwLiveConfig liveConfig);

        /**
         * The implementation calls this for every detection result, before any tip or attack
         * decision, and passes the detector's reported action type as the second argument.
         */
        void onFaceInfo(FaceInfo[] info, int width);
    }
}
