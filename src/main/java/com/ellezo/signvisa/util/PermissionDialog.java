/*
 * Tells why a permission is needed and opens the app's settings page to grant it.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Holds the activity that both hosts the dialog and starts the settings screen, so that activity
 * must still be running when show is called.
 */
public class PermissionDialog {

    private final Activity activity;
    private final String message;

    public PermissionDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system's details page for this app, built from a package: URI
                        // of the running package name, where the user can grant the permission.
                        // Nothing here checks afterwards whether it was granted.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}
