/*
 * Reports progress as done/total in an alert that cannot be cancelled. The two strings are
 * compared as text, so only an exact match such as "3" and "3" counts as complete. In that case OK
 * sets SIGN_COMPLETE_RESULT and finishes the activity; otherwise OK only closes the alert.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ellezo.sign.config.Config;

/**
 * 签署结果：已签份数/总份数；全部签完时确定即带 SIGN_COMPLETE_RESULT 关闭页面。
 */
public class SignCompleteDialog {

    private final Activity activity;

    public SignCompleteDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String total, String done) {
        boolean all = total.equals(done);
        new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage((all ? "合同已全部签署" : "合同签署中") + "（" + done + "/" + total + "）")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (all) {
                        activity.setResult(Config.SIGN_COMPLETE_RESULT);
                        activity.finish();
                    }
                }).show();
    }

    public void showDialog(String total, String done) {
        show(total, done);
    }
}
