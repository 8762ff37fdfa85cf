// Permission check of the SDK UI.
package cn.lansatec.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * True only when the permission is granted to this app at the moment of the call; a denied
     * permission yields false.
     */
    public static boolean checkPremissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
