/*
 * Drives the liveness-detection screen on top of CwBaseLiveFragment: the base class runs detection
 * and calls the overridden hooks here, which update the prompt text and image switchers, the
 * timeout ring, voice prompts and the server-check progress dialog. onCreateView inflates the
 * layout and runs initView before any hook can fire, because every hook uses the views bound
 * there. adjustPreviewView sizes the camera preview, square mask and bottom panel for the current
 * orientation. isPlayedAgainVoice is shared by updateStepView and updateProgressBar so the
 * hurry-up prompt plays at most once per step. start2ResultPage ends the flow by finishing the
 * host activity or opening the result screen first.
 */
package cn.lansatec.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.R;
import com.ellezo.remotesign.common.callback.NoDoubleClickListener;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.progresshud.CwProgressHUD;
import cn.lansatec.libproject.view.RoundProgressBarWidthNumber;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.VoiceUtil;

/**
 * 活体检测界面的 fragment 实现类
 */
public class CwLiveFragment extends CwBaseLiveFragment {
    // 当前图片动画
    private AnimationDrawable actionAnimation;
    // 底部布局
    private RelativeLayout bootomLayout;
    // 是否已播放提醒用户完成动作的声音
    private boolean isPlayedAgainVoice;
    // preview view上的内容
    private ImageView previewMaskView;
    /**
     * Holds the current step's illustration; tipsTextSwitcher below holds its prompt text, and
     * both get their two child views from the factories set in initView.
     */
    private ImageSwitcher tipsImageSwitcher;
    private TextSwitcher tipsTextSwitcher;
    // 进度view
    private RoundProgressBarWidthNumber timeOutProgressBar;
    // 防作弊-进度提示框
    private CwProgressHUD processDialog;

    /**
     * Binds every view the hooks use, so it must run before any hook; onCreateView calls it right
     * after inflating.
     */
    private void initView(View containerView) {
        cwCameraView = containerView.findViewById(R.id.cw_live_preview_view);
        previewMaskView = containerView.findViewById(R.id.cw_live_mask_view);
        bootomLayout = containerView.findViewById(R.id.cw_live_bottom_layout);
        tipsImageSwitcher = containerView.findViewById(R.id.cw_live_tips_imageswitch);
        tipsTextSwitcher = containerView.findViewById(R.id.cw_live_tips_textswitcher);
        timeOutProgressBar = containerView.findViewById(R.id.cw_live_timeout_progress);

        int facing = mConfig.getFacing();
        // Only facing 0 is passed to the camera view; any other configured value leaves the camera
        // view's own facing as it is.
        if (facing == 0) {
            cwCameraView.setFacing(facing);
        }

        // ImageSwitcher calls this factory for each of its two children: full-width ImageViews 120
        // dp high.
        tipsImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UiUtil.dip2px(120.0f)));
                return imageView;
            }
        });

        // Each text child is single-line, centred, black, 20 sp, and fills the switcher.
        tipsTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return textView;
            }
        });

        // Built once and reused: showHackDialog shows it and dismissHackDialog hides it;
        // setCancellable(true) lets the user close it.
        processDialog = CwProgressHUD.create(getContext())
                .setStyle(CwProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.cw_live_tips_server_live))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // The back arrow goes through onBackPressed so the cancel callback fires just as with the
        // system back key.
        containerView.findViewById(R.id.cw_action_bar_left_image).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void adjustPreviewView(Size cameraSize, Point previewSize, int screenOrientation) {
        // The base class adjusts first; the layout params set below then replace those of the
        // preview, mask and bottom panel.
        super.adjustPreviewView(cameraSize, previewSize, screenOrientation);

        RelativeLayout.LayoutParams floatParams;
        RelativeLayout.LayoutParams layoutParams;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            int previewHeight = previewSize.y;
            // Landscape keeps the full preview height and scales width by the camera width/height
            // ratio; e.g. height 720 with a 640x480 camera gives 720*640/480 = 960. The 1.0 forces
            // floating-point maths before the cast truncates.
            int previewWidth = (int) (1.0 * previewHeight * cameraSize.getWidth() / cameraSize.getHeight());
            floatParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            floatParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cwCameraView.setLayoutParams(floatParams);

            // The mask is a square whose side is the preview height, pinned to the preview's left
            // edge.
            floatParams = new RelativeLayout.LayoutParams(previewSize.y, previewSize.y);
            floatParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.cw_live_preview_view);
            previewMaskView.setLayoutParams(floatParams);
            previewMaskView.setImageResource(R.drawable.cw_live_mask);

            // Width 0 with RIGHT_OF and ALIGN_PARENT_RIGHT stretches the panel from the mask's
            // right edge to the parent's right edge.
            layoutParams = new RelativeLayout.LayoutParams(0, previewSize.y);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.cw_live_mask_view);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            int previewWidth = previewSize.x;
            // Portrait keeps the full preview width; height is width * cameraWidth / cameraHeight,
            // e.g. 1080 with a 640x480 camera gives 1440.
            int previewHeight = (int) (1.0 * previewWidth * cameraSize.getWidth() / cameraSize.getHeight());
            floatParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            floatParams.addRule(RelativeLayout.BELOW, R.id.cw_action_bar);
            cwCameraView.setLayoutParams(floatParams);

            floatParams = new RelativeLayout.LayoutParams(previewSize.x, previewSize.x);
            floatParams.addRule(RelativeLayout.BELOW, R.id.cw_action_bar);
            previewMaskView.setLayoutParams(floatParams);
            previewMaskView.setImageResource(R.drawable.cw_live_mask);

            // Height 0 with BELOW and ALIGN_PARENT_BOTTOM fills the space from under the mask to
            // the bottom of the parent.
            layoutParams = new RelativeLayout.LayoutParams(previewSize.x, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.cw_live_mask_view);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        bootomLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void dismissHackDialog() {
        super.dismissHackDialog();
        // dismiss is called only while the dialog is actually showing.
        if (processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void dismissProgress(int visibility) {
        // The visibility value is passed straight to the ring, e.g. View.GONE hides it; the base
        // class is not called here.
        timeOutProgressBar.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the fragment framework attaches the returned root view.
        View rootView = inflater.inflate(R.layout.fragment_cw_live, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the last step animation when the views are torn down so it does not keep running.
        if (null != actionAnimation && actionAnimation.isRunning()) {
            actionAnimation.stop();
        }
    }

    @Override
    protected void setMaxProgress(int max) {
        super.setMaxProgress(max);
        // The ring's max is kept equal to the base class's, so later updateProgressBar values
        // count against the same range.
        timeOutProgressBar.setMax(max);
    }

    @Override
    protected void showHackDialog() {
        super.showHackDialog();
        processDialog.show();
    }

    @Override
    protected void start2ResultPage(final int resultCode) {
        super.start2ResultPage(resultCode);
        Activity activity = getActivity();
        // A detached fragment has no activity, so nothing further is done.
        if (null == activity) {
            return;
        }

        // 618 为检测成功
        if (CwLiveCode.SUCCESS == resultCode && !mConfig.isShowSuccessResultPage()) {
            activity.finish();
            return;
        }

        // Any other code with the failure page turned off does the same; e.g. 703 with fail pages
        // hidden just finishes.
        if (CwLiveCode.SUCCESS != resultCode && !mConfig.isShowFailResultPage()) {
            activity.finish();
            return;
        }

        // Otherwise the result activity is opened with the code and the isFrontHack flag, and this
        // activity is then finished.
        LiveResultActivity.start2LiveFrontResultActivity(activity, resultCode, mConfig.isFrontHack());
        activity.finish();
    }

    @Override
    protected void startTipsVoice(int action) {
        super.startTipsVoice(action);
        // With sound turned off the base handling is the only thing that runs.
        if (!mConfig.isPlaySound()) {
            return;
        }

        switch (action) {
            case 8:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_eye);
                break;
            case 2:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_left);
                break;
            case 4:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_right);
                break;
            case 6:
                // Action 6 plays the praise clip unless the current action is still 1.
                if (getCurrentAction() == 1) {
                    return;
                }
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_good);
                break;
            case 1:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_main);
                break;
            case 16:
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_mouth);
                break;
            // Action codes not listed here play nothing.
            default:
        }
    }

    @Override
    protected void stopTipsVoice() {
        super.stopTipsVoice();
        // Stops whatever VoiceUtil is playing, after the base class's own stop.
        VoiceUtil.stopVoice();
    }

    @Override
    protected void updateProgressBar(int progress) {
        super.updateProgressBar(progress);
        timeOutProgressBar.setProgress(progress);
        // 剩余时间不多时提醒用户抓紧时间完成动作
        if (progress <= 3 && !isPlayedAgainVoice && mConfig.isPlaySound()) {
            int action = getCurrentAction();
            if (action == 1) {
                return;
            }
            isPlayedAgainVoice = true;
            // Action 16 gets the open-wider clip; every other action gets the generic repeat clip.
            if (action == 16) {
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_open_widely);
            } else {
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_again);
            }
        }
    }

    @Override
    protected void updateStepView(int action) {
        super.updateStepView(action);
        // A new step may get its own hurry-up reminder.
        isPlayedAgainVoice = false;
        // ImageSwitcher.setImageResource puts the image on the next view and then shows it, so
        // this reference is the view that will hold the new drawable.
        ImageView imageView = (ImageView) tipsImageSwitcher.getNextView();
        switch (action) {
            case 1:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_ready));
                tipsImageSwitcher.setImageResource(R.drawable.cw_live_head);
                break;
            case 2:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_left));
                tipsImageSwitcher.setImageResource(R.drawable.cw_live_head_left_anim);
                break;
            case 4:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_right));
                tipsImageSwitcher.setImageResource(R.drawable.cw_live_head_right_anim);
                break;
            case 8:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_blink_eye));
                tipsImageSwitcher.setImageResource(R.drawable.cw_live_eye_anim);
                break;
            case 16:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_open_mouth));
                tipsImageSwitcher.setImageResource(R.drawable.cw_live_mouth_anim);
                break;
            default:
        }
        // If the new drawable is not an AnimationDrawable, or is null, the cast or start throws
        // and is swallowed, and no animation is started for this step.
        try {
            actionAnimation = (AnimationDrawable) imageView.getDrawable();
            actionAnimation.start();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void updateTipsView(int hintType, int action) {
        // hintType 0 picks the prompt for the given action; other hint types pick a positioning or
        // environment tip; unknown values of either return and keep the current text.
        int tipResId;
        switch (hintType) {
            case 0:
                // 动作提示
                switch (action) {
                    case 2:
                        tipResId = R.string.cw_live_action_head_left;
                        break;
                    case 4:
                        tipResId = R.string.cw_live_action_head_right;
                        break;
                    case 8:
                        tipResId = R.string.cw_live_action_blink_eye;
                        break;
                    case 16:
                        tipResId = R.string.cw_live_action_open_mouth;
                        break;
                    case 1:
                        tipResId = R.string.cw_live_action_ready;
                        break;
                    default:
                        return;
                }
                break;
            case 2:
                tipResId = R.string.cw_live_tips_too_far;
                break;
            case 3:
                tipResId = R.string.cw_live_tips_too_close;
                break;
            case 7:
                tipResId = R.string.cw_live_tips_too_bright;
                break;
            case 6:
                tipResId = R.string.cw_live_tips_too_dark;
                break;
            case 5:
                tipResId = R.string.cw_live_tips_not_stable;
                break;
            case 4:
            // Hint types 4 and 8 both show the not-centred tip.
            case 8:
                tipResId = R.string.cw_live_tips_not_center;
                break;
            case 9:
                tipResId = R.string.cw_live_action_ready;
                break;
            case 10:
                tipResId = R.string.cw_live_tips_occlusion;
                break;
            case 15:
                tipResId = R.string.cw_live_tips_balck_glass;
                break;
            case 16:
                tipResId = R.string.cw_live_tips_mask;
                break;
            default:
                return;
        }
        // setCurrentText changes the visible text in place with no switch animation, unlike
        // setText in updateStepView.
        tipsTextSwitcher.setCurrentText(getString(tipResId));
    }
}
