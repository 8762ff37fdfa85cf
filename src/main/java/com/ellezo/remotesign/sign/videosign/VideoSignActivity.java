package com.ellezo.remotesign.sign.videosign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.message.QuitMessage;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.remotesign.message.VideoEndMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The video sign with the bank agent who called in ("call_account") for sign "autosign_signon".
 * The agent ending the call completes the sign; the client hanging up leaves it open.
 */
public class VideoSignActivity extends BaseActivity {

    private String mSignOn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sign);
        mSignOn = getIntent().getStringExtra("autosign_signon");
        ((TextView) findViewById(R.id.tv_videosign_info)).setText(getIntent().getStringExtra("call_account") + " / " + mSignOn);
        findViewById(R.id.btn_videosign_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new QuitMessage());   // the sign's own NimManager hangs up
                finish();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onVideoEnd(VideoEndMessage message) {
        if (!message.isBusy() && !message.isTimeout()) {
            EventBus.getDefault().post(new SignSuccessMessage(true, mSignOn));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
