/*
 * Shows a phone verification code dialog. A nested builder collects its text, listeners and retry
 * action, and the private constructor copies them in before initViews inflates the layout. A
 * digits-only code input reports completion to the supplied code-finish listener. The cancel and
 * confirm buttons pass the dialog to their listeners. A countdown on a text view runs for sixty
 * seconds each time the dialog starts and is cancelled when it stops.
 */
package com.calratec.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.base.R;
import com.calratec.base.utils.SmsCountDownTimer;
import com.jyn.vcview.VerificationCodeView;

public final class VerificationCodeDialog extends Dialog {

    private Context context;
    private String content, extraText;
    private Spanned contentSpan;
    private String hintText;
    private boolean oneButton;
    private CancelClickListener cancelListener;
    private ConfirmClickListener confirmListener;

    private TextView hintView;

    private TextView countdownView;
    private VerificationCodeView codeInputView;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Created only in initViews, so it stays null for dialogs made through the constructors that
     * skip that method.
     */
    private SmsCountDownTimer countDownTimer;
    private VerificationCodeView.OnCodeFinishListener codeFinishListener;
    private View.OnClickListener retryListener;

    public interface ConfirmClickListener {
        void onConfirmBtnCLick(VerificationCodeDialog dialog);
    }

    public interface CancelClickListener {
        void onCancelBtnCLick(VerificationCodeDialog dialog);
    }


    /**
     * Collects settings before the dialog exists; build hands the whole builder to the private
     * constructor, so every setter must be called before build.
     */
    public static class VerificationDialogBuilder {

        private Context context;
        private String content, hintText;
        private Spanned contentSpan;


        private boolean oneButton;
        private CancelClickListener cancelListener;
        private ConfirmClickListener confirmListener;
        private VerificationCodeView.OnCodeFinishListener codeFinishListener;
        private View.OnClickListener retryListener;

        public VerificationDialogBuilder(Context context) {
            // Fails fast with IllegalArgumentException rather than passing a null context on to
            // the dialog constructor.
            if (context == null)
                throw new IllegalArgumentException("Context can not be null");
            this.context = context;
        }

        public VerificationDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }


        public VerificationDialogBuilder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public VerificationDialogBuilder setOneBtn(boolean oneButton) {
            this.oneButton = oneButton;
            return this;
        }

        public VerificationDialogBuilder setCancelBtnClick(CancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public VerificationDialogBuilder setOnCodeFinishListener(VerificationCodeView.OnCodeFinishListener codeFinishListener) {
            this.codeFinishListener = codeFinishListener;
            return this;
        }

        public VerificationDialogBuilder setConfirmBtnClick(ConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public VerificationDialogBuilder setContentSpan(Spanned span) {
            this.contentSpan = span;
            return this;
        }

        /**
         * Attached to the countdown text, so tapping the countdown triggers it; a null listener
         * leaves that view with no click action.
         */
        public VerificationDialogBuilder setRetryListener(View.OnClickListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        /**
         * Each call makes a new dialog with its own views and timer, while the builder keeps its
         * values.
         */
        public VerificationCodeDialog build() {
            return new VerificationCodeDialog(this);
        }
    }

    /**
     * A null timer means initViews never ran, and then nothing happens.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Runs each time the dialog starts, so a dialog shown again restarts the sixty-second
     * countdown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startCountDown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop keeps the countdown from updating a view that is no longer shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    private void initViews() {
        setContentView(R.layout.dialog_phone_verification_code);
        hintView = (TextView) findViewById(R.id.dialog_hint_tv);
        countdownView = (TextView) findViewById(R.id.dialog_countdown_tv);
        codeInputView = findViewById(R.id.dialog_edit_code);
        cancelButton = findViewById(R.id.dialog_btn_cancel);
        confirmButton = findViewById(R.id.dialog_btn_ok);
        // When both values are set, content is applied second and replaces the hint; when neither
        // is set, the layout's own text stays.
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        }
        if (!TextUtils.isEmpty(content)) {
            hintView.setText(content);
        }
        // A sixty-second total with one-second ticks gives 60000 / 1000 = 60 ticks on the
        // countdown view.
        countDownTimer = new SmsCountDownTimer(countdownView, 60000, 1000);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        codeInputView.setOnCodeFinishListener(codeFinishListener);
        // Limits the code input to digits.
        codeInputView.setmEtInputType(VerificationCodeView.VCInputType.NUMBER);
        countdownView.setOnClickListener(retryListener);
    }

    private void onCancelClick(View view) {
        // Calls the listener without a null check, so a cancel listener must be set on the builder
        // before this button is tapped.
        cancelListener.onCancelBtnCLick(this);
    }

    private void onConfirmClick(View view) {
        // Calls the listener without a null check, so a confirm listener must be set on the
        // builder before this button is tapped.
        confirmListener.onConfirmBtnCLick(this);
    }

    /**
     * Copies every builder value before initViews, because initViews reads the hint, content and
     * listeners.
     */
    private VerificationCodeDialog(VerificationDialogBuilder builder) {
        super(builder.context, R.style.Dialog_Loading);
        this.context = builder.context;
        this.content = builder.content;
        this.contentSpan = builder.contentSpan;
        this.cancelListener = builder.cancelListener;
        this.confirmListener = builder.confirmListener;
        this.oneButton = builder.oneButton;
        this.hintText = builder.hintText;
        this.codeFinishListener = builder.codeFinishListener;
        this.retryListener = builder.retryListener;
        initViews();
    }

    /**
     * Unlike the builder constructor, this skips initViews, so no layout is set and the timer
     * stays null.
     */
    private VerificationCodeDialog(@NonNull Context context) {
        super(context);
    }

    private VerificationCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private VerificationCodeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
