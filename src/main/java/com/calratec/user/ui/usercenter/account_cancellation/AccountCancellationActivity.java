/*
 * Shows the account-cancellation screen and runs a two-step confirmation: the user types an exact
 * confirmation sentence, then enters an SMS code in LogoffVerifyDialog. initData reads applyState
 * and reason from the routed bundle and creates the presenter. initWidget picks the cancellable or
 * blocked layout and builds the styled tip texts, and widgetClick opens the dialog and wires its
 * controls to the presenter. The presenter reports back through the AccountCancellationView
 * callbacks, which toast errors, start the resend countdown, or dismiss the dialog and show the
 * success notice that closes the screen.
 */
package com.calratec.user.ui.usercenter.account_cancellation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.SmsCountDownTimer;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.MessageDialog;
import com.calratec.user.R;

/**
 * 账号注销页
 **/
@Route(path = "/hshc_user/account_cancellation_activity")
public class AccountCancellationActivity extends BaseNavigationActivity implements AccountCancellationView {

    /**
     * Set from the "bundle" Intent extra before initData reads it; null when the route was opened
     * without that extra.
     */
    @Autowired
    Bundle bundle;
    private int applyState;// 为0时显示可注销页，为2时显示不可注销页
    /**
     * Text shown in the blocked layout; stays null if no bundle was passed.
     */
    private String reason;

    private AccountCancellationPresenter presenter;
    private TextView unableTipsView;//不能注销的原因

    private TextView topTipsView;//注销提示，申请提交后，我们将在15天内将您的账号业务进行清空处理
    private TextView bottomTipsView;//注销提示，为了防止您误操作，请在下方输入框中输入确认文字

    private RelativeLayout logoffLayout;
    private LinearLayout unableLogoffLayout;
    private EditText logoffEditText;
    private Button logoffButton;
    private Button cancelButton;

    /**
     * Non-null only after the verify dialog has been shown, and then points at the latest dialog's
     * send-code view.
     */
    private TextView sendSmsCodeView;
    /**
     * A new dialog replaces this one on each valid tap of the logoff button.
     */
    private LogoffVerifyDialog verifyDialog;

    /**
     * The typed input must equal this exactly. The same string is shown in red in the bottom tip
     * and is what the copy link puts on the clipboard.
     */
    private String confirmText = "我确认注销示例出行App及示例出行商城小程序中的此账号并放弃此账号相关的所有信息";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_cancellation;
    }

    @Override
    public void accountCloseFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void accountCloseSuccess() {
        // Closes the SMS dialog first so the success notice is not left stacked under it.
        if(verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }

        showSuccessDialog();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Without a bundle applyState stays 0, so initWidget shows the cancellable layout.
        // initWidget reads both fields, so they must be set before it runs.
        if(bundle != null) {
            applyState = bundle.getInt("applyState");
            reason = bundle.getString("reason");
        }

        presenter = new AccountCancellationPresenter(this,this);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setToolBarTitle("账号注销");

        unableLogoffLayout = findViewById(R.id.ll_unable_logoff);
        logoffLayout = findViewById(R.id.rl_logoff);
        // Any applyState other than 0 or 2 leaves both layouts at the visibility the layout file
        // gives them.
        if(applyState == 0) {//1、显示可注销的
            unableLogoffLayout.setVisibility(View.GONE);
            logoffLayout.setVisibility(View.VISIBLE);
        }else if(applyState == 2) {//2、显示不可注销的
            unableLogoffLayout.setVisibility(View.VISIBLE);
            logoffLayout.setVisibility(View.GONE);
        }

        unableTipsView = findViewById(R.id.tv_unable_tips);
        unableTipsView.setText(reason);

        topTipsView = findViewById(R.id.tv_tips_top);
        SpannableStringBuilder topTipsSpan = new SpannableStringBuilder("");
        SpannableString topTips = new SpannableString("申请提交后，我们将在15天内将您的账号业务进行清空处理，业务处理期间如您在示例出行进行下单业务，到期将会");
        // Each span in these tips covers its whole piece. This string is 52 characters, so 0 to 52
        // spans all of it; likewise the revoke text is 8 characters, and the second and fourth
        // bottom pieces are 20 and 8.
        topTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_666666)),0,52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString revoke = new SpannableString("自动撤回注销申请");
        revoke.setSpan(new StyleSpan(Typeface.BOLD),0,8,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        topTipsSpan.append(topTips);
        topTipsSpan.append(revoke);
        topTipsView.setText(topTipsSpan);

        bottomTipsView = findViewById(R.id.tv_tips_bottom);
        SpannableStringBuilder bottomTipsSpan = new SpannableStringBuilder("");
        SpannableString bottomTips1 = new SpannableString("*");
        bottomTips1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString bottomTips2 = new SpannableString("为了防止您误操作，请在下方输入框中输入“");
        bottomTips2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_666666)),0,20,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString bottomTips3 = new SpannableString(confirmText);
        bottomTips3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),0,confirmText.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString bottomTips4 = new SpannableString("”进行注销   ");
        bottomTips4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_666666)),0,8,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString copyText = new SpannableString("复制");
        copyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_4889FF)),0,2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Tapping "复制" puts confirmText on the clipboard. updateDrawState draws the link blue,
        // without underline and on a white background, instead of the default link look.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", confirmText);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShortToast("复制成功");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(getResources().getColor(R.color.text_color_4889FF));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.white);
            }
        };
        copyText.setSpan(clickableSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTipsSpan.append(bottomTips1);
        bottomTipsSpan.append(bottomTips2);
        bottomTipsSpan.append(bottomTips3);
        bottomTipsSpan.append(bottomTips4);
        bottomTipsSpan.append(copyText);

        Drawable drawable = ContextCompat.getDrawable(AccountCancellationActivity.this, R.drawable.icon_blue_copy);
        drawable.setBounds(0,0, SizeUtils.dp2px(15),SizeUtils.dp2px(18));
        ImageSpan iSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        // The copy keeps the text and every span from the builder, so the icon can be laid on top
        // of them.
        SpannableString copyIcon = new SpannableString(bottomTipsSpan);
        // The fourth piece ends in three spaces and the text ends with the two characters of "复制".
        // The range length-3 to length-2 is therefore the last space, which the icon replaces just
        // before the link.
        copyIcon.setSpan(iSpan,bottomTipsSpan.length()-3,bottomTipsSpan.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(getResources().getColor(R.color.text_color_4889FF));//字体颜色
                ds.setUnderlineText(false);//去除下划线
                ds.bgColor = getResources().getColor(R.color.white);//背景色
            }
        };
        // Gives the icon position the same blue, no-underline, white-background drawing as the
        // copy link.
        copyIcon.setSpan(clickableSpan2,bottomTipsSpan.length()-3,bottomTipsSpan.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so the
        // copy link would not respond.
        bottomTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        bottomTipsView.setText(copyIcon);

        logoffEditText = findViewById(R.id.et_logoff);
        logoffButton = findViewById(R.id.btn_logoff);
        logoffButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void sendSmsSuccess() {
        // No countdown is started if this arrives before any dialog has been shown.
        if (sendSmsCodeView == null){
            return;
        }
        //设置一分钟的倒计时
        SmsCountDownTimer countDownTimer = new SmsCountDownTimer(sendSmsCodeView, 60 * 1000L, 1000L);
        countDownTimer.start();

        ToastUtils.showShortToast("短信已发送，请注意查收");
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        int id = v.getId();

        if (id == R.id.btn_logoff) {
            // The trimmed check only rejects blank input. The equality test uses the untrimmed
            // text, so the sentence with a trailing space is also rejected.
            if(TextUtils.isEmpty(logoffEditText.getText().toString().trim()) || !logoffEditText.getText().toString().equals(confirmText)){
                ToastUtils.showShortToast("请输入引号中红色字体");
                return;
            }

            // show() must come before the lookup below, because the dialog sets its content view
            // in onCreate during show(); before that the view would not be found.
            verifyDialog = new LogoffVerifyDialog(this);
            verifyDialog.show();

            sendSmsCodeView = verifyDialog.getWindow().getDecorView().findViewById(R.id.tv_send_sms_code);
            // Replaces the click listener the dialog itself set on this view, so a tap goes
            // straight to presenter.sendSms().
            sendSmsCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.sendSms();
                }
            });
            verifyDialog.setNoOnclickListener(new LogoffVerifyDialog.NoClickListener() {
                @Override
                public void onNoClick() {
                    verifyDialog.dismiss();
                }
            });
            verifyDialog.setYesOnclickListener(new LogoffVerifyDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    // Blocks the request only when the code field is empty; the code is passed on
                    // as typed, without trimming.
                    if(TextUtils.isEmpty(verifyDialog.getSmsText())) {
                        ToastUtils.showShortToast("请输入短信验证码");
                        return;
                    }
                    presenter.accountClose(verifyDialog.getSmsText());
                }
            });

        }else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * Confirming the notice dismisses it and finishes the activity, leaving the cancellation
     * screen.
     */
    private void showSuccessDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle("提醒");
        dialog.setMessage("申请提交成功");
        dialog.setYesOnclickListener("确定", new MessageDialog.MessageDialogYesListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
