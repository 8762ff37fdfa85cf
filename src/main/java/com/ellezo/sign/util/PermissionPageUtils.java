/*
 * Starts the system app-details settings screen for the given package, which is passed as a
 * package: URI. That screen holds the app's permission switches.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的权限设置页
 */
public class PermissionPageUtils {

    private final Activity activity;
    private final String packageName;

    public PermissionPageUtils(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
