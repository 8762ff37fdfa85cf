/*
 * Shows one report record passed in under "report_detail" and plays its joint video on a
 * SurfaceView through a single MediaPlayer. initView creates the player and initDate gives it the
 * record's video URL as its data source. surfaceCreated attaches it to the surface once the
 * surface exists, and it is prepared and started only when the play icon is tapped. The icon is
 * hidden while playing and shown again on completion. The re-sign button hands the same record to
 * LaunchSignActivity and closes this screen, and onDestroy stops and releases the player.
 */
package com.ellezo.remotesign.account.customer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.ReportResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;
import com.ellezo.remotesign.utils.Commons;

import java.io.IOException;

public class ReportDetailActivity extends BaseActivity implements SurfaceHolder.Callback {

    private final String TAG = ReportDetailActivity.class.getSimpleName();

    private SurfaceView mReportVidedoSv;
    /**
     * Created once per activity and set to null in onDestroy; surfaceCreated checks for null, so a
     * callback after release does nothing.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private ImageView mVideoPlayIv;
    private ImageView mSignTypeIv;
    private ImageView mSignStatusIv;
    private TextView mReportName;
    private TextView mReportIdno;
    private TextView mReportManagerTv;
    private TextView mReportTimeTv;
    private Button mReSignBtn;

    /**
     * Stays null when no extras arrived; resign passes it on as it is.
     */
    private ReportResult.Report mResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        // initView must run first because it creates the player that initDate gives a data source
        // to.
        initView();
        initDate();
        initEvent();
    }

    private void initView() {
        mReportVidedoSv = (SurfaceView) findViewById(R.id.sv_report_detail);
        mVideoPlayIv = (ImageView) findViewById(R.id.iv_report_detail_play);
        mSignTypeIv = (ImageView) findViewById(R.id.iv_report_detail_type);
        mSignStatusIv = (ImageView) findViewById(R.id.iv_report_detail_status);
        mReportName = (TextView) findViewById(R.id.tv_report_detail_name);
        mReportIdno = (TextView) findViewById(R.id.tv_report_detail_idno);
        mReportManagerTv = (TextView) findViewById(R.id.tv_report_detail_manager);
        mReportTimeTv = (TextView) findViewById(R.id.tv_report_detail_time);
        mReSignBtn = (Button) findViewById(R.id.btn_report_detail_resign);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoPlayIv.setVisibility(View.VISIBLE);
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorInfo(getResources().getString(R.string.detail_video_player_error));
                return false;
            }
        });
        // Without looping, playback ends, and the completion listener brings the play icon back.
        mMediaPlayer.setLooping(false);
        // The display is attached later in surfaceCreated, because the surface is not ready to
        // draw on right after the view is found.
        mReportVidedoSv.getHolder().addCallback(this);
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            try {
                // A value of another type under the key throws ClassCastException, which is caught
                // here and shown as the detail error; missing extras leave the screen empty with
                // no message.
                mResult = (ReportResult.Report) bundle.get("report_detail");
                updateDetail(mResult);
            } catch (Exception ex) {
                showErrorInfo(getResources().getString(R.string.detail_error));
            }
        }
    }

    private void updateDetail(ReportResult.Report report) {
        if (report != null) {
            mReportName.setText(report.getClientName());
            mReportIdno.setText(report.getClientIdCard());
            mReportManagerTv.setText(getResources().getString(R.string.detail_sign_manager) + report.getOperatorName());
            mReportTimeTv.setText(Commons.getFormatTime(report.getCreateDate()));
            setVideoSource(report.getJointVideo());
        }
    }

    private void setVideoSource(String url) {
        // A null or empty URL leaves the player without a data source, so a later tap on play
        // fails in prepare and shows the player error.
        if (!TextUtils.isEmpty(url)) {
            try {
                // Called at most once per screen, while the freshly created player is still idle.
                mMediaPlayer.setDataSource(this, Uri.parse(url));
            } catch (IOException e) {
                showErrorInfo(getResources().getString(R.string.detail_video_error));
            }
        }
    }

    private void initEvent() {
        findViewById(R.id.fl_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVideoPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        mReSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resign();
            }
        });


    }

    private void playVideo() {
        mVideoPlayIv.setVisibility(View.GONE);
        try {
            // The first tap prepares in the background and the prepared listener starts playback;
            // later taps restart the prepared player. Any exception, including one from a missing
            // data source, shows the player error instead of crashing.
            if (mPrepared) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.prepareAsync();
            }
        } catch (Exception ex) {
            showErrorInfo(getResources().getString(R.string.detail_video_player_error));
        }
    }

    private void resign() {
        Intent intent = new Intent();
        intent.setClass(this, LaunchSignActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same "report_detail" key as the incoming intent, so LaunchSignActivity receives
        // the record in the form this screen got it.
        bundle.putSerializable("report_detail", mResult);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen, so back from the sign flow does not return to the old
        // detail.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // stop is called only while playing, and release runs either way. Any exception from
            // these calls is ignored, and finally clears the field in every case.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }
        } catch (Exception ex) {

        } finally {
            mMediaPlayer = null;

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Links the player's video output to the surface; until then, playback has nowhere to
            // draw.
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
