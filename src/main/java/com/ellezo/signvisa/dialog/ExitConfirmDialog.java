/*
 * Asks before leaving a signing step; leaving closes the screen.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitConfirmDialog {

    private final Activity activity;

    public ExitConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The cancel button has no listener, so it only closes the dialog; no result is set before
        // the screen finishes.
        new AlertDialog.Builder(activity)
                .setMessage("签约尚未完成，确定退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the activity given to the constructor.
                        activity.finish();
                    }
                })
                .show();
    }
}
