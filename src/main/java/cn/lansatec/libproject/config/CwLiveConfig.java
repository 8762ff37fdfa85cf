/*
 * Holds every option of one liveness session as a serializable fluent builder: each setter stores
 * its value and returns this so calls chain, and the getters read the values back when the session
 * runs. Scalar options are serialized, while callbacks, class references, the encoder and the UI
 * config are transient. A deserialized copy therefore has all of these null, because a
 * Serializable class's field initializers do not run when it is read back. getRandomActionList
 * turns actionList and actionCount into the action sequence and changes both fields while doing
 * so; clone gives the copy an independent action list, and startActivty hands the instance to
 * Builder to launch a session.
 */
package cn.lansatec.libproject.config;

import android.content.Context;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.enc.IEnc;
import cn.lansatec.libproject.enc.DefaultFaceEnc;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CwLiveConfig implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Each instance that never calls actionList(...) starts from its own copy, so the order 2, 4,
     * 16, 8 stays for the next instance.
     */
    private static final List<Integer> DEFAULT_ACTION_LIST = new ArrayList<>();

    static {
        DEFAULT_ACTION_LIST.add(2);

        DEFAULT_ACTION_LIST.add(4);

        DEFAULT_ACTION_LIST.add(16);

        DEFAULT_ACTION_LIST.add(8);
    }

    private String licence = "";

    /**
     * Kept at 1 or more by its setter.
     */
    private int faceHackCount = 3;

    private boolean liveByFlashColors = false;


    /**
     * Requested number of actions; getRandomActionList lowers it to the size of actionList and
     * writes the lowered value back into this field.
     */
    private int actionCount = 3;

    /**
     * Stored by reference, not copied, and shuffled in place when random actions are drawn. A list
     * passed in must therefore support set once it has two or more entries and randomAction is on,
     * and the caller will see its order change.
     */
    private List<Integer> actionList = new ArrayList<>(DEFAULT_ACTION_LIST);


    private boolean randomAction = true;

    private boolean returnActionPic = false;

    /**
     * Clamped to 0 or more by its setter; actionStageTimeout below has no such clamp.
     */
    private int prepareStageTimeout = 0;

    private int actionStageTimeout = 8;

    private boolean playSound = true;


    /**
     * Defaults to 2, so isFrontHack stays false unless hackMode(1) is called.
     */
    private int hackMode = 2;

    private boolean showReadyPage = true;

    private boolean showSuccessResultPage = true;

    private boolean showFailResultPage = true;


    private boolean checkRuntimeEnvironment = true;


    private boolean interceptUnsafeRuntimeEnvironment = true;


    private int facing = 1;


    private String saveLogoPath = "";


    /**
     * Stored without any range check.
     */
    private int imageCompressionRatio = 100;

    private String hiddenWatermask;

    private String bottomTipsString;

    private boolean errorDialog = false;


    private boolean checkScreen = true;

    private boolean beauty = false;

    private int beautyLevel = 2;

    private int beautyType = 6;


    private boolean recordVideo = true;


    private boolean recordAudio = false;


    private int faceMissingMillisecond = 100;

    /**
     * Transient: not written when the object is serialized and null after it is read back, like
     * every transient field below.
     */
    private transient Class fragmentClass;


    private transient Class faceTrackClass;

    /**
     * Non-null only for instances built by the constructor or by clone; a deserialized instance
     * has null here.
     */
    private transient IEnc faceParamsEnc = new DefaultFaceEnc();

    private transient FrontLiveCallback frontLiveCallback;

    private transient ResultCallBack resultCallBack;


    private transient FrontDetectCallback frontDetectCallback;

    private transient ResultPageCallback resultPageCallback;

    /**
     * Default UI config reference; clone copies this reference, not the object it points to.
     */
    private transient CwBaseUiConfig liveUiConfig = CwBaseUiConfig.getDefaultUiConfig();

    /**
     * Static forwarder to Builder.setFaceResult. It reads no instance state, so it can be called
     * without a config.
     */
    public static void setFaceResult(Context context, int  resultCode){
        Builder.setFaceResult(context,resultCode);
    }

    public CwLiveConfig() {
    }

    /**
     * Prints only part of the state: the UI, beauty, recording, watermark, tips, dialog and
     * callback fields are left out, and showSuccessResultPage is printed under the label
     * showResultPage.
     */
    @Override
    public String toString() {
        return "CwLiveConfig{" +
                "licence='" + licence + '\'' +
                ", faceHackCount=" + faceHackCount +
                ", isLiveByFlashColors=" + liveByFlashColors +
                ", actionCount=" + actionCount +
                ", actionList=" + actionList +
                ", randomAction=" + randomAction +
                ", returnActionPic=" + returnActionPic +
                ", prepareStageTimeout=" + prepareStageTimeout +
                ", actionStageTimeout=" + actionStageTimeout +
                ", playSound=" + playSound +
                ", hackMode=" + hackMode +
                ", showReadyPage=" + showReadyPage +
                ", showResultPage=" + showSuccessResultPage +
                ", showFailResultPage=" + showFailResultPage +
                ", facing=" + facing +
                ", saveLogoPath='" + saveLogoPath + '\'' +
                ", imageCompressionRatio=" + imageCompressionRatio +
                '}';
    }


    public CwLiveConfig licence(String licence) {
        this.licence = licence;
        return this;
    }


    /**
     * Sets both runtime-environment flags in one call; there is no setter for either flag alone.
     */
    public CwLiveConfig checkRuntimeEnvironment(boolean checkRuntimeEnvironment, boolean interceptUnsafeRuntimeEnvironment) {
        this.checkRuntimeEnvironment = checkRuntimeEnvironment;
        this.interceptUnsafeRuntimeEnvironment = interceptUnsafeRuntimeEnvironment;
        return this;
    }


    /**
     * Example: faceHackCount(0) or faceHackCount(-2) stores 1, and faceHackCount(5) stores 5.
     */
    public CwLiveConfig faceHackCount(int faceHackCount) {
        this.faceHackCount = Math.max(faceHackCount, 1);
        return this;
    }

    public CwLiveConfig liveByFlashColors(boolean liveByFlashColors) {
        this.liveByFlashColors = liveByFlashColors;
        return this;
    }


    public CwLiveConfig actionCount(@ActionCount int actionCount) {
        this.actionCount = actionCount;
        return this;
    }

    /**
     * Keeps the caller's list itself. Null is accepted, and getRandomActionList then treats it as
     * empty, but clone needs a non-null list.
     */
    public CwLiveConfig actionList(List<Integer> actionList) {
        this.actionList = actionList;
        return this;
    }

    public CwLiveConfig randomAction(boolean randomAction) {
        this.randomAction = randomAction;
        return this;
    }

    public CwLiveConfig returnActionPic(boolean returnActionPic) {
        this.returnActionPic = returnActionPic;
        return this;
    }

    /**
     * Example: -3 becomes 0, and 10 stays 10.
     */
    public CwLiveConfig prepareStageTimeout(int prepareStageTimeout) {
        this.prepareStageTimeout = Math.max(prepareStageTimeout, 0);
        return this;
    }

    public CwLiveConfig actionStageTimeout(int actionStageTimeout) {
        this.actionStageTimeout = actionStageTimeout;
        return this;
    }

    public CwLiveConfig playSound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }


    public CwLiveConfig hackMode(@HackMode int hackMode) {
        this.hackMode = hackMode;
        return this;
    }

    public CwLiveConfig showReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
        return this;
    }

    public CwLiveConfig showSuccessResultPage(boolean showSuccessResultPage) {
        this.showSuccessResultPage = showSuccessResultPage;
        return this;
    }

    public CwLiveConfig showFailResultPage(boolean showFailResultPage) {
        this.showFailResultPage = showFailResultPage;
        return this;
    }

    /**
     * No null check: null replaces the default encoder, and getFaceParamsEnc then returns null.
     */
    @Deprecated
    public CwLiveConfig faceParamsEnc(IEnc faceParamsEnc) {
        this.faceParamsEnc = faceParamsEnc;
        return this;
    }

    public CwLiveConfig faceTrackClass(Class faceTrackClass) {
        this.faceTrackClass = faceTrackClass;
        return this;
    }


    public CwLiveConfig facing(int facing) {
        this.facing = facing;
        return this;
    }

    public CwLiveConfig saveLogoPath(String saveLogoPath) {
        this.saveLogoPath = saveLogoPath;
        return this;
    }

    public CwLiveConfig imageCompressionRatio(int imageCompressionRatio) {
        this.imageCompressionRatio = imageCompressionRatio;
        return this;
    }

    public CwLiveConfig hiddenWatermask(String hiddenWatermask) {
        this.hiddenWatermask = hiddenWatermask;
        return this;
    }

    public CwLiveConfig bottomTipsString(String bottomTipsString){
        this.bottomTipsString = bottomTipsString;
        return this;
    }

    public CwLiveConfig errorDialog(boolean errorDialog) {
        this.errorDialog = errorDialog;
        return this;
    }

    public CwLiveConfig checkScreen(boolean checkScreen) {
        this.checkScreen = checkScreen;
        return this;
    }


    public CwLiveConfig beauty(boolean beauty) {
        this.beauty = beauty;
        return this;
    }

    public CwLiveConfig beautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        return this;
    }

    public CwLiveConfig beautyType(int beautyType) {
        this.beautyType = beautyType;
        return this;
    }

    public CwLiveConfig recordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
        return this;
    }

    public CwLiveConfig faceMissingMillisecond(int faceMissingMillisecond) {
        this.faceMissingMillisecond = faceMissingMillisecond;
        return this;
    }

    public CwLiveConfig frontLiveCallback(FrontLiveCallback frontLiveCallback) {
        this.frontLiveCallback = frontLiveCallback;
        return this;
    }

    public CwLiveConfig resultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

    public CwLiveConfig frontDetectCallback(FrontDetectCallback frontDetectCallback) {
        this.frontDetectCallback = frontDetectCallback;
        return this;
    }

    public CwLiveConfig resultPageCallback(ResultPageCallback resultPageCallback) {
        this.resultPageCallback = resultPageCallback;
        return this;
    }

    public CwLiveConfig liveUiConfig(CwBaseUiConfig liveUiConfig) {
        this.liveUiConfig = liveUiConfig;
        return this;
    }


    /**
     * Stores the UI fragment class that getFragmentClass returns; it is null until this is called.
     */
    public CwLiveConfig ui(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public CwBaseUiConfig getCwBaseUiConfig() {
        return liveUiConfig;
    }

    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    public ResultPageCallback getResultPageCallback() {
        return resultPageCallback;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public int getBeautyType() {
        return beautyType;
    }

    /**
     * This class has no setter for recordAudio, so it stays at its default false; clone copies it
     * unchanged.
     */
    public boolean isRecordAudio() {
        return recordAudio;
    }

    /**
     * 是否录制视频
     */

    public boolean isRecordVideo() {
        return recordVideo;
    }

    /**
     * Derived from hackMode on every call; the default of 2 gives false.
     */
    public boolean isFrontHack() {
        return getHackMode() == 1;
    }

    public int getHackMode() {
        return hackMode;
    }

    public String getLicence() {
        return licence;
    }


    public FrontLiveCallback getFrontLiveCallback() {
        return frontLiveCallback;
    }

    public ResultCallBack getResultCallBack() {
        return resultCallBack;
    }


    public int getFacing() {
        return facing;
    }

    public boolean isCheckRuntimeEnvironment() {
        return checkRuntimeEnvironment;
    }

    public boolean isInterceptUnsafeRuntimeEnvironment() {
        return interceptUnsafeRuntimeEnvironment;
    }


    public int getFaceHackCount() {
        return faceHackCount;
    }

    public boolean isLiveByFlashColors() {
        return liveByFlashColors;
    }


    public boolean isRandomAction() {
        return randomAction;
    }


    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public boolean isPlaySound() {
        return playSound;
    }


    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public int getActionCount() {
        return actionCount;
    }

    public List<Integer> getActionList() {
        return actionList;
    }

    public Class getFaceTrackClass() {
        return faceTrackClass;
    }

    public IEnc getFaceParamsEnc() {
        return faceParamsEnc;
    }

    public String getSaveLogoPath() {
        return saveLogoPath;
    }

    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    public String getHiddenWatermask() {
        return hiddenWatermask;
    }

    public String getBottomTipsString() {
        return bottomTipsString;
    }

    public boolean isErrorDialog() {
        return errorDialog;
    }

    public boolean isCheckScreen() {
        return checkScreen;
    }

    public int getFaceMissingMillisecond() {
        return faceMissingMillisecond;
    }

    public boolean isReturnActionPic() {
        return returnActionPic;
    }

    /**
     * @return 首位固定为动作 1, 其后为从动作列表中取出的 actionCount 个动作(随机模式下打乱顺序)
     */
    public List<Integer> getRandomActionList() {
        // Side effects: a null actionList is replaced by an empty list, actionCount is lowered to
        // the list size for good, and actionList is reordered in place whenever random selection
        // runs. Repeated calls therefore see the results of earlier ones.
        List<Integer> imgArr;

        // Collections.emptyList() cannot be modified, but an empty list always returns below
        // before any shuffle.
        if (actionList == null) {
            actionList = Collections.emptyList();
        }

        // With no usable actions the result is just [1], in a new ArrayList that the caller may
        // change.
        if (actionCount == 0 || actionList.isEmpty()) {
            List<Integer> only1List = new ArrayList<>(8);
            only1List.add(0, 1);
            return only1List;
        }


        // Example: 4 listed actions with actionCount 6 gives 4, and the field now holds 4 for
        // later calls and for getActionCount.
        actionCount = Math.min(actionList.size(), actionCount);

        // Fixed order takes the first actionCount entries as the list stands now, which is
        // whatever order an earlier random call left.
        if (!isRandomAction()) {
            imgArr = new ArrayList<>(8);
            imgArr.add(0, 1);
            imgArr.addAll(actionList.subList(0, actionCount));
            return imgArr;
        }

        // The group rule applies only to 2 to 4 actions; a count of 1 or more than 4 uses one
        // plain shuffle below.
        if (1 < actionCount && actionCount <= 4) {
            // Two groups of codes, {2, 4} and {16, 8}. Each flag says whether the list holds at
            // least one member of that group.
            boolean two_four = actionList.contains(2) || actionList.contains(4);
            boolean sixteen_eight = actionList.contains(16) || actionList.contains(8);

            // Both groups present: reshuffle until the first actionCount entries hold a member of
            // each. Example with [2, 4, 16, 8] and count 2: a draw of [2, 4] is rejected and
            // retried, while [4, 16] is accepted. An accepted draw always exists because the count
            // is at least 2, so the loop ends, but there is no fixed bound on the number of
            // retries.
            if (two_four && sixteen_eight) {
                boolean rest = false;
                do {
                    Collections.shuffle(actionList);
                    imgArr = new ArrayList<>(actionList.subList(0, actionCount));
                    // The empty then-branch means reject and reshuffle; only the else branch ends
                    // the loop.
                    if ((!(imgArr.contains(2) || imgArr.contains(4)) || (!imgArr.contains(16) && !imgArr.contains(8)))
                    ) {
                    } else {
                        rest = true;
                    }
                } while (!rest);
            } else if (two_four) {
                // Only {2, 4} present: reshuffle until the sample holds 2 or 4.
                boolean rest = false;
                do {
                    Collections.shuffle(actionList);
                    imgArr = new ArrayList<>(actionList.subList(0, actionCount));
                    if ((!(imgArr.contains(2) || imgArr.contains(4)))
                    ) {
                    } else {
                        rest = true;
                    }
                } while (!rest);
            } else if (sixteen_eight) {
                // Only {16, 8} present: reshuffle until the sample holds 16 or 8.
                boolean rest = false;
                do {
                    Collections.shuffle(actionList);
                    imgArr = new ArrayList<>(actionList.subList(0, actionCount));
                    if ((!imgArr.contains(16) && !imgArr.contains(8))
                    ) {
                    } else {
                        rest = true;
                    }
                } while (!rest);
            } else {
                // Neither group present: one shuffle, and any sample is accepted.
                Collections.shuffle(actionList);
                imgArr = new ArrayList<>(actionList.subList(0, actionCount));
            }

        } else {
            // Counts of 1 or above 4: one shuffle with no group rule.
            Collections.shuffle(actionList);
            imgArr = new ArrayList<>(actionList.subList(0, actionCount));
        }


        if (imgArr == null) {
            imgArr = new ArrayList<>();
        }

        // Prefixes 1 at index 0, so the result has actionCount + 1 entries. With the defaults it
        // is [1] followed by 3 of 2, 4, 16 and 8, holding at least one of {2, 4} and one of {16,
        // 8}.
        imgArr.add(0, 1);

        return imgArr;
    }

    @Override
    public CwLiveConfig clone() {
        // Builds a fresh instance through the constructor and copies every field, including the
        // transient ones, so a clone keeps its callbacks even though serialization would drop
        // them.
        CwLiveConfig liveConfig = new CwLiveConfig();

        liveConfig.licence = this.licence;
        liveConfig.checkRuntimeEnvironment = this.checkRuntimeEnvironment;
        liveConfig.interceptUnsafeRuntimeEnvironment = this.interceptUnsafeRuntimeEnvironment;
        liveConfig.faceHackCount = this.faceHackCount;
        liveConfig.liveByFlashColors = this.liveByFlashColors;
        liveConfig.actionCount = this.actionCount;
        // The only deep copy: the clone gets its own ArrayList, so a later shuffle on either side
        // does not reorder the other. actionList must be non-null here, because the ArrayList copy
        // constructor throws on null. Callbacks, classes, the encoder and the UI config stay
        // shared by reference.
        liveConfig.actionList = new ArrayList<>(this.actionList);
        liveConfig.randomAction = this.randomAction;
        liveConfig.returnActionPic = this.returnActionPic;
        liveConfig.prepareStageTimeout = this.prepareStageTimeout;
        liveConfig.actionStageTimeout = this.actionStageTimeout;
        liveConfig.playSound = this.playSound;
        liveConfig.hackMode = this.hackMode;
        liveConfig.showReadyPage = this.showReadyPage;
        liveConfig.showSuccessResultPage = this.showSuccessResultPage;
        liveConfig.showFailResultPage = this.showFailResultPage;
        liveConfig.facing = this.facing;
        liveConfig.saveLogoPath = this.saveLogoPath;
        liveConfig.imageCompressionRatio = this.imageCompressionRatio;
        liveConfig.hiddenWatermask = this.hiddenWatermask;
        liveConfig.bottomTipsString = this.bottomTipsString;
        liveConfig.errorDialog = this.errorDialog;
        liveConfig.checkScreen = this.checkScreen;
        liveConfig.beauty = this.beauty;
        liveConfig.beautyType = this.beautyType;
        liveConfig.beautyLevel = this.beautyLevel;
        liveConfig.recordVideo = this.recordVideo;
        liveConfig.recordAudio = this.recordAudio;
        liveConfig.faceMissingMillisecond = this.faceMissingMillisecond;
        liveConfig.fragmentClass = this.fragmentClass;
        liveConfig.faceTrackClass = this.faceTrackClass;
        liveConfig.faceParamsEnc = this.faceParamsEnc;
        liveConfig.frontLiveCallback = this.frontLiveCallback;
        liveConfig.resultCallBack = this.resultCallBack;
        liveConfig.frontDetectCallback = this.frontDetectCallback;
        liveConfig.resultPageCallback = this.resultPageCallback;
        liveConfig.liveUiConfig = this.liveUiConfig;

        return liveConfig;
    }

    /**
     * Passes this instance itself, not a copy, together with the activity class to
     * Builder.startLiveActivty.
     */
    public void startActivty(Context context,Class activityClass){
        Builder.startLiveActivty(context,this,activityClass);
    }



    /**
     * Marker annotation with no members and source retention: it documents the parameter but is
     * dropped at compile time and checks no value. ActionCount below works the same way.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HackMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionCount {
    }
}
