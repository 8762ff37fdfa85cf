/*
 * Explains a denied permission with the caller's message. 去设置 opens this app's system details page
 * through PermissionPageUtils, using the package name from Utils, and cancel only closes the
 * alert.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 权限被拒时的说明，可前往本应用的权限设置页
 */
public class PermissionDialog {

    private final Activity activity;
    private final String message;

    public PermissionDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage(message).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("去设置", (dialog, which) -> new PermissionPageUtils(activity, Utils.getpackagename(activity)).jumpPermissionPage())
                .show();
    }
}
