/*
 * Shows the caller's message with one caller-labelled button. Pressing it calls the listener with
 * two empty strings, so the listener reacts to the press alone and gets no data.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ellezo.sign.callback.CardSelectListener;

/**
 * 手写摘抄提示：按钮把用户带去摘抄 (the listener hears it)
 */
public class HandwriteTipDialog {

    private final Activity activity;
    private final CardSelectListener listener;

    public HandwriteTipDialog(Activity activity, CardSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(String msg, String button, boolean cancelable) {
        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> listener.onUploadSuccess("", "")).show();
    }
}
