/*
 * Public, directly written fields describe the state of one liveness-detection pass: step, quality
 * score and result, action index and choice, result codes, a success flag and progress. toString
 * renders them as one line of text.
 */
package com.megvii.lv5;

public class LivenessResult {
    /**
     * 当前步骤
     */
    public int currentStep = -1;
    /**
     * 质量检测得分
     */
    public float qualityScore;
    /**
     * 质量检测结果
     */
    public int qualityResult;
    /**
     * 当前活体动作序号
     */
    public int currentActionIndex;
    /**
     * 当前选中的动作
     */
    public int selectedAction;
    /**
     * 检测结果
     */
    public int detectResult;
    /**
     * 执行动作失败原因
     */
    public int actionFailType;
    /**
     * 检测是否成功
     */
    public boolean detectSuccess;
    /**
     * 当前执行进度
     */
    public float progress;

    /**
     * actionTimeout, actionCount and detectTime have no fields here and always print as 0;
     * qualityScore and detectSuccess are not printed at all.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("LivenessDetectResult{");
        builder.append("currentSetp=").append(currentStep);
        builder.append(", qualityResult=").append(qualityResult);
        builder.append(", currentActionIndex=").append(currentActionIndex);
        builder.append(", seletedAction=").append(selectedAction);
        builder.append(", actionTimeout=").append(0);
        builder.append(", actionCount=").append(0);
        builder.append(", detectTime=").append(0);
        builder.append(", detectResult=").append(detectResult);
        builder.append(", actionFailType=").append(actionFailType);
        builder.append(", progress=").append(progress);
        builder.append('}');
        return builder.toString();
    }
}
