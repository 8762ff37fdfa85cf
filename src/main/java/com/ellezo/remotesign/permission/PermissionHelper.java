/*
 * Checks each permission the interface lists. If all are held it reports success at once;
 * otherwise it asks the system for only the missing ones under the interface's request code. The
 * activity must forward its permission result to requestPermissionsResult, which turns it into a
 * single success or failure call.
 */
package com.ellezo.remotesign.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that a PermissionInterface names and reports all granted or not.
 */
public class PermissionHelper {

    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * Calling this again when everything is already granted reports success again without asking
     * the system.
     */
    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissionInterface.getPermissions()) {
            // Activity.checkSelfPermission and requestPermissions exist only from API 23.
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            // The answer comes later through the activity's result callback, not from this call.
            mActivity.requestPermissions(missing.toArray(new String[0]), mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * @return true when the result was for this helper's request and has been handled
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results under other request codes are left for the activity to handle.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result, as when the request is interrupted, counts as failure.
        if (grantResults.length == 0) {
            mPermissionInterface.requestPermissionsFail();
            return true;
        }
        // One denial fails the whole request. For example, results granted then denied give
        // requestPermissionsFail.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionInterface.requestPermissionsFail();
                return true;
            }
        }
        mPermissionInterface.requestPermissionsSuccess();
        return true;
    }
}
