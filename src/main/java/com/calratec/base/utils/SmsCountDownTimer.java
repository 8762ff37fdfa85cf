/*
 * Count-down for an SMS code button. On each tick it disables the TextView and shows the seconds
 * left; on finish it re-enables the view and restores the label.
 */
package com.calratec.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final TextView view;
    private final CharSequence originText;

    public SmsCountDownTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        // The label is captured here, so it must already be set when the timer is built.
        this.originText = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Adding 999 rounds up to whole seconds, so 4001 ms left shows 5s and 4000 ms shows 4s.
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(originText);
    }
}
