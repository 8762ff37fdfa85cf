/*
 * Dialog with a confirm and a cancel action and no title. Cancel dismisses it; confirm runs
 * whatever listener was set beforehand.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ellezo.remotesign.R;

/**
 * Shown when the call status can no longer be read; confirm starts the call again.
 */
public class CallErrorDialog extends Dialog {

    private View.OnClickListener mConfirmListener;

    public CallErrorDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before the dialog is first shown, because onCreate reads it once.
     */
    public void setConfirmOnClickListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so only the two actions act.
        setCancelable(false);
        setContentView(R.layout.dialog_call_error);
        // A null listener leaves confirm doing nothing. This listener is not made to dismiss the
        // dialog, so that is up to the caller.
        findViewById(R.id.tv_call_error_confirm).setOnClickListener(mConfirmListener);
        findViewById(R.id.tv_call_error_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
