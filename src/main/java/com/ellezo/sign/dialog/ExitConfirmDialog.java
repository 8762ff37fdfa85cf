/*
 * Cancel only closes the alert. OK finishes the host activity and plays the module's slide-right
 * animation. showDialog is another name for show.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ellezo.sign.R;

/**
 * 退出签约确认：确定则关闭当前页面
 */
public class ExitConfirmDialog {

    private final Activity activity;

    public ExitConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("确定退出当前签约流程？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    activity.finish();
                    // Called right after finish so that this pair of animations replaces the
                    // default exit animation.
                    activity.overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
                }).show();
    }

    public void showDialog() {
        show();
    }
}
