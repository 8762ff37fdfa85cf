/*
 * Shows the bank code, sign number and account that came in the launching intent, separated by " /
 * ". The finish button posts a success message for that sign on the default EventBus and then
 * closes the screen.
 */
package com.ellezo.remotesign.sign.autosign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.message.SignSuccessMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The automatic (robot-led) sign for sign "autosign_signon" at bank "autosign_bankcode", on the
 * NIM account "nim_accid"; finishing it reports the sign done.
 */
public class AutoSignActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_sign);
        // Kept final so the click listener posts the same sign number that is shown; a missing
        // extra gives null here and "null" in the text.
        final String signOn = getIntent().getStringExtra("autosign_signon");
        ((TextView) findViewById(R.id.tv_autosign_info)).setText(getIntent().getStringExtra("autosign_bankcode") + " / " + signOn
                + " / " + getIntent().getStringExtra("nim_accid"));
        findViewById(R.id.btn_autosign_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before finish(), so subscribers hear of the finished sign even as this
                // screen closes.
                EventBus.getDefault().post(new SignSuccessMessage(true, signOn));
                finish();
            }
        });
    }
}
