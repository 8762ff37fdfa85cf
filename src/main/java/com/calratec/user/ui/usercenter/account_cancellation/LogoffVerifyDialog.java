/*
 * Dialog that asks for the SMS code before an account is closed, with cancel, confirm and
 * send-code controls. The constructor only applies the transparent style. Views, the optional
 * title and send-code text, and the button listeners are set up in onCreate, which runs when the
 * dialog is first shown. Callers register callbacks through the set…Listener methods and read the
 * typed code with getSmsText after the dialog has been shown.
 */
package com.calratec.user.ui.usercenter.account_cancellation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.user.R;

public class LogoffVerifyDialog extends Dialog {

    private Button noButton;//取消按钮
    private Button yesButton;//确定按钮
    private TextView titleView; // 标题
    private TextView sendSmsCodeView; // 获取验证码
    private EditText smsCodeEditText;// 短信验证码

    /**
     * Applied only in onCreate, so setTitle and setSendSmsCodeText take effect only when called
     * before the first show().
     */
    private String title;// 标题文字
    private String sendSmsCodeText; // 获取验证文字

    private NoClickListener noListener;//取消按钮被点击了的监听器
    private YesClickListener yesListener;//确定按钮被点击了的监听器
    private SendSmsClickListener sendSmsListener;//发送短信按钮点击的监听器

    public LogoffVerifyDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    /**
     * Order matters: views must be found before texts and listeners are applied to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_log_off_verify_dialog);
        // The user has to tap cancel or confirm; touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);//点击外部不可dismiss
        //初始化界面控件
        findViews();
        //初始化界面数据
        applyTexts();
        //初始化界面控件的事件
        bindClickListeners();
    }

    private void findViews() {
        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        titleView = (TextView) findViewById(R.id.title);
        sendSmsCodeView = (TextView) findViewById(R.id.tv_send_sms_code);
        smsCodeEditText = (EditText) findViewById(R.id.et_sms);
    }

    /**
     * 设置标题
     * Title of the dialog.
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置获取验证码文字
     * sendSmsCodeText of the dialog.
     *
     * @param sendSmsCodeText
     */
    public void setSendSmsCodeText(String sendSmsCodeText) {
        this.sendSmsCodeText = sendSmsCodeText;
    }

    private void applyTexts() {

        // A null text keeps whatever the layout file shows.
        if(title != null) {
            titleView.setText(title);
        }
        if (sendSmsCodeText != null) {
            sendSmsCodeView.setText(sendSmsCodeText);
        }
    }

    /**
     * Listeners are looked up at tap time, so they may be registered before or after show(); a tap
     * with no listener set does nothing.
     */
    private void bindClickListeners() {
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != noListener) {
                    noListener.onNoClick();
                }
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != yesListener) {
                    yesListener.onYesClick();
                }
            }
        });
        // A caller that sets its own click listener on this view, as AccountCancellationActivity
        // does, replaces this one, and sendSmsListener is then not called.
        sendSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sendSmsListener) {
                    sendSmsListener.onSendSmsClick();
                }
            }
        });
    }

    /**
     * 设置确定按钮的监听器
     *
     * @param listener
     */
    public void setYesOnclickListener(YesClickListener listener) {
        this.yesListener = listener;
    }

    /**
     * 设置取消按钮的监听器
     *
     * @param listener
     */
    public void setNoOnclickListener(NoClickListener listener) {
        this.noListener = listener;
    }

    /**
     * 设置发送短信按钮监听器
     *
     * @param listener
     */
    public void setSendSmsOnclickListener(SendSmsClickListener listener) {
        this.sendSmsListener = listener;
    }

    /**
     * 确定按钮接口
     */
    public interface YesClickListener {
        public void onYesClick();
    }

    /**
     * 取消按钮接口
     */
    public interface NoClickListener {
        public void onNoClick();
    }

    /**
     * 发送短信接口
     */
    public interface SendSmsClickListener {
        public void onSendSmsClick();
    }

    /**
     * Returns the text as typed, untrimmed. Calling it before the dialog is first shown throws
     * NullPointerException, because the field is only set in onCreate.
     */
    public String getSmsText() {
        return smsCodeEditText.getText().toString();
    }
}
