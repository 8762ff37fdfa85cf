/*
 * Shows the outcome of a liveness run. onCreateView reads result_code and hack_mode from the
 * arguments and picks the front-result layout (title, animated ring, back button) when hack mode
 * is on or the code is neither 618 nor 706, otherwise the server-result layout. initView binds
 * only the views that layout has, and updateUi, given the same flag, fills in text, image, buttons
 * and a sound, and in the front layout starts a handler loop that steps the ring. Button presses
 * and back report to the configured ResultPageCallback; onDestroyView releases the player and
 * clears pending messages.
 */
package cn.lansatec.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.base.CwBaseFragment;
import com.ellezo.remotesign.common.callback.NoDoubleClickListener;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.view.RoundProgressBar;

/**
 * 活体结果fragment
 */
public class CwLiveResultFragment extends CwBaseFragment {
    /**
     * Bound only in the front layout; stays null in the server layout.
     */
    private Button backButton;
    // 播放声音
    private MediaPlayer mediaPlayer;
    // 是否成功活体
    private boolean isSuccess;

    private Button passButton;
    // 动画view
    private RoundProgressBar progressBar;
    // 结果tips图标
    private ImageView resultImageView;
    /**
     * Read from the arguments in onCreateView and passed as the second argument of every
     * result-page callback.
     */
    private int resultCode;
    private Button restartButton;
    // 结果文字描述
    private TextView resultTextView;
    // 顶部标题view
    private TextView titileTextView;

    /**
     * 主线程handler，驱动进度动画更新。
     */
    private final MainHandler mainHandler = new MainHandler(new Handler.Callback() {
        // Each what-0 message sets the ring to arg1 and queues the next one 5 ms later with the
        // read-back progress minus 2. If getProgress returns the value just set, arg1 goes 0, -2,
        // -4 and so on, and the loop stops when it reaches -102, whose absolute value first
        // exceeds max 100.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (Math.abs(msg.arg1) > progressBar.getMax()) {
                    return false;
                }
                progressBar.setProgress(msg.arg1);
                Message message = mainHandler.obtainMessage(0, progressBar.getProgress() -2, 0);
                mainHandler.sendMessageDelayed(message, 5);
            }
            return false;
        }
    });

    /**
     * Shared by the back and pass buttons; both end the page through onBackPressed.
     */
    private final NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            onBackPressed();
        }
    };

    private void initView(boolean isNeedUi, View containerView) {
        // The server layout lacks the title, ring and back button, so those fields stay null when
        // isNeedUi is false; updateUi must get the same flag to avoid touching them.
        if (isNeedUi) {
            titileTextView = containerView.findViewById(R.id.cw_live_result_title);
            progressBar = containerView.findViewById(R.id.cw_live_result_progress);
            resultImageView = containerView.findViewById(R.id.cw_live_result_image);
            resultTextView = containerView.findViewById(R.id.cw_live_result_text);
            restartButton = containerView.findViewById(R.id.cw_live_result_restar);
            passButton = containerView.findViewById(R.id.cw_live_result_pass);
            backButton = containerView.findViewById(R.id.cw_live_result_back);
            backButton.setOnClickListener(noDoubleClickListener);
            // The ring starts in the failure colour; updateUi switches it to the success colour
            // only for 618.
            progressBar.setArcColor(getResources().getColor(R.color.face_result_fail));
        } else {
            resultImageView = containerView.findViewById(R.id.cw_live_result_image);
            resultTextView = containerView.findViewById(R.id.cw_live_result_text);
            restartButton = containerView.findViewById(R.id.cw_live_result_restar);
            passButton = containerView.findViewById(R.id.cw_live_result_pass);
        }
        passButton.setOnClickListener(noDoubleClickListener);
        restartButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Restart launches LiveStartActivity, finishes this host activity and reports page
                // code 720.
                Builder.startActivity(getContext(), LiveStartActivity.class);
                finishActivity();
                onResultPageFinish(CwLiveCode.FAIL_RESULT_PAGE_RESTART);
            }
        });

        containerView.findViewById(R.id.cw_action_bar_left_image).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
    }

    private void onResultPageFinish(int code) {
        // With no callback configured, finishing the page reports nothing.
        ResultPageCallback resultPageCallback = Builder.getCwLiveConfig().getResultPageCallback();
        if (null == resultPageCallback) {
            return;
        }
        resultPageCallback.onResultPageFinish(code, resultCode);
    }

    private void updateUi(boolean isNeedUi, int resultCode) {
        if (isNeedUi) {
            // 前端检测的结果
            if (CwLiveCode.SUCCESS == resultCode) {
                restartButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                passButton.setVisibility(View.VISIBLE);
                titileTextView.setText(R.string.cw_live_result_success);
                resultTextView.setText(R.string.cw_live_result_success_thanks);
                resultImageView.setImageResource(R.drawable.cw_live_front_result_success);
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_success);
                progressBar.setArcColor(getResources().getColor(R.color.face_result_ok));
            } else if (CwLiveCode.TIME_OUT == resultCode) {
                // 检测超时
                resultTextView.setText(R.string.cw_live_result_timeout);
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_failed_timeout);
            } else if (CwLiveCode.INIT_FAIL == resultCode) {
                // Code 714 sets no clip, so mediaPlayer stays null and no sound plays.
                resultTextView.setText(R.string.cw_live_result_init_err);
            } else if (CwLiveCode.FAIL == resultCode) {
                // Code 706 keeps the layout's default text and only plays the verify-failed clip.
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_verfy_fail);
            } else if (CwLiveCode.NETWORK_ERR == resultCode){
                resultTextView.setText(R.string.cw_live_result_network_err);
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_net_fail);
            }else {
                // 动作不标准
                resultTextView.setText(R.string.cw_live_result_action_not_standard);
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_failed);
            }
            // The ring is set to 100 before the loop starts; sendEmptyMessage carries arg1 0, so
            // the sweep begins at 0.
            progressBar.setMax(100);
            mainHandler.sendEmptyMessage(0);
        } else {
            Context context = getContext();
            // 服务端结果
            if (CwLiveCode.FAIL == resultCode) {
                mediaPlayer = MediaPlayer.create(context, R.raw.lansatec_verfy_fail);
            } else {
                mediaPlayer = MediaPlayer.create(context, R.raw.lansatec_success);
                resultImageView.setImageResource(R.drawable.cw_live_server_result_success);
                resultTextView.setText(R.string.cw_live_result_server_success);
                resultTextView.setTextColor(getResources().getColor(R.color.face_result_ok));
                restartButton.setVisibility(View.GONE);
                passButton.setVisibility(View.VISIBLE);
            }
        }

        // MediaPlayer.create returns null when it cannot create a player; this check covers that
        // and the codes with no clip, and the sound setting can still mute it.
        if (null != mediaPlayer && Builder.getCwLiveConfig().isPlaySound()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports 722 after a successful run and 721 otherwise.
        onResultPageFinish(isSuccess ? CwLiveCode.SUCCESS_RESULT_PAGE_EXIT : CwLiveCode.FAIL_RESULT_PAGE_EXIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing result_code reads as 0, which is neither 618 nor 706 and so counts as a front
        // failure.
        resultCode = bundle.getInt("result_code");
        isSuccess = CwLiveCode.SUCCESS == resultCode;
        boolean isFrontResult = !isSuccess && CwLiveCode.FAIL != resultCode;
        // hack_mode forces the front layout even for 618 or 706.
        boolean isNeedUi = bundle.getBoolean("hack_mode") || isFrontResult;
        View containerView = inflater.inflate(isNeedUi ? R.layout.fragment_cw_live_front_result : R
                .layout.fragment_cw_live_server_result, container, false);
        initView(isNeedUi, containerView);
        updateUi(isNeedUi, resultCode);
        return containerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped and released once; clearing the handler afterwards stops a queued
        // ring step from touching the progress bar after the view is gone.
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

}
