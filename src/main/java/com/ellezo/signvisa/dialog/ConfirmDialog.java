/*
 * A message with one button; the button goes on through the callback.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellezo.signvisa.callback.ContractCallback;

public class ConfirmDialog {

    private final Activity activity;
    private final ContractCallback callback;

    public ConfirmDialog(Activity activity, ContractCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * With cancelable false the back key and outside taps cannot close the dialog, so the button
     * is the only way on.
     */
    public void show(String msg, String button, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are empty strings; only the tap itself is passed on through
                        // a callback type that other steps use with real values.
                        callback.onUploadSuccess("", "");
                    }
                })
                .show();
    }
}
